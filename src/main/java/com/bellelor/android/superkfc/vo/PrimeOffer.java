package com.bellelor.android.superkfc.vo;

/**
 * One offer of a prime membership, as listed in PrimeInfo. No code reads its content.
 */
public class PrimeOffer {
}
