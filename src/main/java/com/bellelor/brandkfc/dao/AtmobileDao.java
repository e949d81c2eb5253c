/*
 * Empty abstract DAO base whose type parameter must extend AtmobileObject; LocalLogDao extends it.
 */
package com.bellelor.brandkfc.dao;

import com.bellelor.brandkfc.vo.AtmobileObject;

public abstract class AtmobileDao<T extends AtmobileObject> {

}
