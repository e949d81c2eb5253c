package com.pelverix.x23lib.model;

/**
 * The environment the records are written for.
 */
public enum EnvType {
    X23Env_RELEASE,
    X23Env_UAT
}
