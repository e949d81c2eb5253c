package com.bellelor.android.superkfc.vo;

/**
 * The remote part of a prime answer, held by RemotePrime. No code reads its content.
 */
public class Remote {
}
