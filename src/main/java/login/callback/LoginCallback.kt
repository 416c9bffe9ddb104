package login.callback

/**
 * Marks the object that WXEntryActivity hands a WeChat sign-in result to (QqLoginPresenter,
 * which also carries the QQ sign-in); `base.IUser` named the same thing.
 */
interface LoginCallback
