package com.bellelor.brandkfc.dao;

import com.bellelor.brandkfc.vo.LocalLog;

/**
 * DAO typed to LocalLog; adds nothing to its base.
 */
public class LocalLogDao extends AtmobileDao<LocalLog> {

}
