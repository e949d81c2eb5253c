package com.hp.belderia.service.impl;

/**
 * The answer of the search list that BeldeRiaUIManager opens: the chosen entry, or a failure when
 * the list closes without one.
 */
public interface UIManagerCallBack {

	void ecSuccess(String result);

	void ecFail(String error);
}
