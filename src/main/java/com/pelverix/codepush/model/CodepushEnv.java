package com.pelverix.codepush.model;

/**
 * The code-push environment the app runs against. ExtInfoManager keeps the ext_getInfo response
 * apart per environment.
 */
public enum CodepushEnv {
    Production,
    Staging
}
