package com.example.hp.cashtime.Cashtime_Shopping;

/**
 * Holds one product row of a search: the same fields as a product of the other lists.
 */
public class SearchProduct_GetSet extends Product_GetSet {
}
