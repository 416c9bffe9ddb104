package com.braravel.imageGreat.mvp.modle

/**
 * The price list item under its other name.
 */
typealias RechargeOptBeanItem = RechargeBean
