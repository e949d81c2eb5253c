package com.pelverix.codepush.model;

import com.pelverix.codepush.interfaces.IUpdateBundle;

/**
 * One update or load request: the deployment it is for and, optionally, who hears its progress
 * and result.
 */
public class UpdateObj {
    public String deploymentKey;
    public IUpdateBundle iUpdateBundle;

    public UpdateObj(String deploymentKey) {
        this(deploymentKey, null);
    }

    public UpdateObj(String deploymentKey, IUpdateBundle iUpdateBundle) {
        this.deploymentKey = deploymentKey;
        this.iUpdateBundle = iUpdateBundle;
    }
}
