package com.example.hp.cashtime.Cashtime_RechargeMlm;

/**
 * Element type of an offers list that is declared and never filled; it holds nothing.
 */
public class Offers_GetSet {
}
