package com.bellelor.brandkfc.vo;

import java.io.Serializable;

/**
 * Has no fields, so a serialized instance carries no data.
 */
public class MobiletUpgradeProgress implements Serializable {

}
