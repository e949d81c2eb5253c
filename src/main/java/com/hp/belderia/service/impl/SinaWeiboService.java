/*
 * Connects the app's social-service interface to Sina Weibo for binding, login, sharing text or an
 * image, checking a saved authorization, and unbinding. Each operation that needs a token records
 * its kind in currentAction and the caller's listener in currentCBListener. When no valid token is
 * at hand, it stashes its arguments in fields and opens WeiboWebAct through authorize.
 * handleMessage then turns numbered outcome messages into a stored token, a resumed operation or a
 * failure. Tokens live in the storage service under weibo_uid, weibo_token and weibo_expires_in,
 * with a JSON copy under AUTH_SINA that share and isBound read back. The request callbacks and the
 * messages that end an operation reset currentAction to 0 and clear the stash, so later messages
 * for that operation are ignored.
 */
package com.hp.belderia.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.hp.belderia.IContextable;
import com.hp.belderia.IServiceLocator;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.WeiboUtil;
import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.hp.belderia.service.IResourceManager;
import com.hp.belderia.service.ISocialService;
import com.hp.belderia.service.IStorageManager;
import com.hp.belderia.service.BeldeRiaService;
import com.hp.belderia.ui.WeiboWebAct;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiboService extends BeldeRiaService implements ISocialService {

	/**
	 * Receives the outcome of the operation in progress. The asynchronous callbacks and
	 * handleMessage report through this field rather than a captured parameter, so a resumed
	 * operation reports to the listener of the call that started it.
	 */
	private ISocialService.CallbackListener currentCBListener;

	/**
	 * Pending operation: 0 none, 1 bind, -1 login, 2 share, 3 follow. handleMessage picks its
	 * branch from this value, so it must be set before authorize runs and is reset to 0 once the
	 * operation ends.
	 */
	private int currentAction = 0;
	/**
	 * Share arguments kept while authorization runs; handleMessage replays them into share once a
	 * valid token arrives.
	 */
	private String sharedContent;
	private String sharedImagePath;
	/**
	 * Target user kept while authorization runs for a follow; the login callbacks also clear it.
	 */
	private String followedUserName;
	private Logger logger = Logger.getLogger("WeiboServiceImpl");

	public SinaWeiboService(IContextable context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		// Reports readiness at once, with no further setup in this method; nothing is called when
		// no initialization listener is registered.
		BeldeRiaService.OnStatusChangeListener listener = getInitializtionListener();
		if (listener != null) {
			listener.onReady(this);
		}
	}

	/**
	 * Always starts authorization, even when a token is already saved. On a valid result,
	 * handleMessage stores the weibo_* keys and returns a JSON object whose auth key holds
	 * getAuth(). This path does not write AUTH_SINA.
	 */
	@Override
	public void bind(CallbackListener listener, Activity activity) {
		currentCBListener = listener;
		currentAction = 1;
		this.authorize();
	}

	/**
	 * Clears stored credentials and reports success synchronously; the listener is not kept in
	 * currentCBListener.
	 */
	@Override
	public void unbind(CallbackListener listener, JSONObject opts) {
		this.clearAccessToken();
		listener.onSuccess();
	}

	/**
	 * Calls the private overload with a null token, so login always opens the authorization
	 * screen. The profile lookup runs only after handleMessage receives a valid token and calls
	 * back in with it.
	 */
	@Override
	public void login(CallbackListener listener, Activity activity,
			JSONObject opts) {
		currentCBListener = listener;
		this.login(listener, null);
	}

	/**
	 * Second stage of login, also entered from handleMessage with the fresh token. With a valid
	 * token it fetches the profile through WeiboUtil.userShow and reports a JSON object built from
	 * it. Otherwise it starts authorization and returns, leaving currentAction at -1 for
	 * handleMessage.
	 */
	private void login(CallbackListener listener, final Oauth2AccessToken token) {
		currentAction = -1;
		Context context = (Context) this.getContext().getRawContext();
		if (token == null || !token.isSessionValid()) {
			this.authorize();
		} else {
			WeiboUtil.userShow(context, token, new RequestListener() {

				@Override
				public void onComplete(String data) {
					try {
						// screen_name becomes username, name becomes nickname and
						// profile_image_url becomes icon. A missing field makes get throw
						// JSONException, which is reported as onFail with code -1.
						JSONObject weiboInfo = new JSONObject(data);
						JSONObject result = new JSONObject();
						result.put("token", token.getToken());
						result.put("uid", token.getUid());
						result.put("username", weiboInfo.get("screen_name"));
						result.put("nickname", weiboInfo.get("name"));
						// mobile and birthday are always sent as empty strings.
						result.put("mobile", "");
						result.put("birthday", "");
						result.put("icon", weiboInfo.get("profile_image_url"));
						// getAuth reads the weibo_* keys, so writeAccessToken must have run first,
						// as handleMessage does before calling back in. The same JSON is saved as
						// AUTH_SINA so later share and isBound calls find the token without
						// authorizing.
						result.put("auth", getAuth());
						IStorageManager smgr = (IStorageManager) BeldeRia
								.singleton().getServiceLocator()
								.lookupService("STORAGE_SERVICE");
						smgr.setProperty("AUTH_SINA", getAuth().toString());
						currentCBListener.onSuccess(0, "success", result);
						followedUserName = null;
						currentAction = 0;
					} catch (JSONException e) {
						e.printStackTrace();
						currentCBListener.onFail(-1, "error", null);
						followedUserName = null;
						currentAction = 0;
					}
				}

				// A binary reply carries no profile, so success is reported with no result data.
				@Override
				public void onComplete4binary(ByteArrayOutputStream data) {
					currentCBListener.onSuccess();
					followedUserName = null;
					currentAction = 0;
				}

				@Override
				public void onIOException(IOException data) {
					currentCBListener.onFail(-1, "error", null);
					logger.debug(data);
					followedUserName = null;
					currentAction = 0;
				}

				@Override
				public void onError(WeiboException data) {
					currentCBListener.onFail(-1, "error", null);
					logger.debug(data);
					followedUserName = null;
					currentAction = 0;
				}
			});
		}
		// Runs after the request has only been started. A null listener, as passed on resume from
		// handleMessage, keeps the listener of the original call.
		if (listener != null) {
			currentCBListener = listener;
		}
	}

	/**
	 * Picks the image path, loads the saved token from AUTH_SINA and hands off to the private
	 * overload, which either posts at once or defers through authorization.
	 */
	@Override
	public void share(String content, String imagePath, Integer type,
			Activity activity, JSONObject opts, CallbackListener listener, CallbackV2Listener callbackV2Listener) {
		currentCBListener = listener;
		try {
			try {
				// A non-empty wbImagePath option replaces the imagePath argument. Any exception
				// while reading opts is printed and ignored, so sharing goes on with imagePath
				// unchanged.
				if (JSONUtils.isJsonHasKey(opts, "wbImagePath")) {
					String wbImagePath = opts.optString("wbImagePath");
					if (StringUtils.isNotEmpty(wbImagePath)) {
						imagePath = wbImagePath;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			IStorageManager smgr = (IStorageManager) BeldeRia.singleton()
					.getServiceLocator().lookupService("STORAGE_SERVICE");
			String authsina = smgr.getProperty("AUTH_SINA");
			// No saved authorization passes a null token, which makes the private share stash the
			// content and start authorization.
			if (authsina == null || authsina.equals("")) {
				this.share(content, imagePath, listener, null);
			} else {
				// A malformed AUTH_SINA string throws JSONException here, and the share fails with
				// code -1 without authorizing. If readToken instead returns null for missing keys,
				// the private share starts authorization.
				JSONObject authobj = new JSONObject(authsina);
				Oauth2AccessToken token = this.readToken(authobj);
				this.share(content, imagePath, listener, token);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			currentCBListener.onFail(-1, "error", null);
		}
	}

	/**
	 * Posts a status, with or without an image, using the given token. imageURL decides the route:
	 * an http or https URL goes through a cache of downloaded files kept in the storage service.
	 * Any other non-null path is uploaded if that file exists. Otherwise only the text is posted.
	 */
	private void share(String message, String imageURL,
			CallbackListener listener, final Oauth2AccessToken token) {
		currentAction = 2;
		final Context context = (Context) this.getContext().getRawContext();
		// Without a valid token the arguments are stashed and authorization starts. handleMessage
		// calls back here with the stashed values, a null listener and the new token.
		if (token == null || !token.isSessionValid()) {
			sharedContent = message;
			sharedImagePath = imageURL;
			this.authorize();
		} else {
			String path = imageURL;
			if (path != null
					&& (path.startsWith("http://") || path
							.startsWith("https://"))) {
				// a remote image is uploaded from its local copy, downloading it first if needed
				IStorageManager smgr = (IStorageManager) BeldeRia
						.singleton().getServiceLocator()
						.lookupService("STORAGE_SERVICE");
				// The storage service also serves as a cache keyed by the image URL and holding
				// the local file path; the download branch below fills it.
				String fileURL = smgr.getProperty(path);
				if (fileURL != null) {
					File file = new File(fileURL);
					// The upload reads the cached local path, not the URL.
					if (file.exists()) {
						WeiboUtil.uploadImage(context, message, fileURL,
								token, new RequestListener() {

									@Override
									public void onComplete(String data) {
										currentCBListener.onSuccess();
										sharedContent = null;
										sharedImagePath = null;
										currentAction = 0;
									}

									@Override
									public void onComplete4binary(
											ByteArrayOutputStream data) {
										currentCBListener.onSuccess();
										sharedContent = null;
										sharedImagePath = null;
										currentAction = 0;
									}

									@Override
									public void onIOException(IOException data) {
										currentCBListener.onFail(-1, "error",
												null);
										logger.debug(data);
										sharedContent = null;
										sharedImagePath = null;
										currentAction = 0;
									}

									@Override
									public void onError(WeiboException data) {
										currentCBListener.onFail(-1,
												"weibo exception!", null);
										logger.debug(data);
										sharedContent = null;
										sharedImagePath = null;
										currentAction = 0;
									}
								});
					} else {
						// A cached path whose file has gone posts the text alone. The image is not
						// downloaded again and the cache entry is left as it is.
						WeiboUtil.updateStatus(context, message, token,
								new RequestListener() {

									@Override
									public void onComplete(String data) {
										currentCBListener.onSuccess();
										sharedContent = null;
										sharedImagePath = null;
										currentAction = 0;
									}

									@Override
									public void onComplete4binary(
											ByteArrayOutputStream data) {
										currentCBListener.onSuccess();
										sharedContent = null;
										sharedImagePath = null;
										currentAction = 0;
									}

									@Override
									public void onIOException(IOException data) {
										currentCBListener.onFail(-1, "error",
												null);
										logger.debug(data);
										sharedContent = null;
										sharedImagePath = null;
										currentAction = 0;
									}

									@Override
									public void onError(WeiboException data) {
										currentCBListener.onFail(-1,
												"weibo exception!", null);
										logger.debug(data);
										sharedContent = null;
										sharedImagePath = null;
										currentAction = 0;
									}
								});
					}
				} else {
					// With no cached copy, the image is downloaded on a new thread into the
					// resource service's download directory. The upload then starts from the
					// download listener.
					IServiceLocator serviceLocator = BeldeRia.singleton()
							.getServiceLocator();
					final IDownloadManager downloadMgr = (IDownloadManager) serviceLocator
							.lookupService("DOWNLOAD_SERVICE");
					String fileType = ".jpg";
					IResourceManager resMgr = (IResourceManager) BeldeRia
							.singleton().getServiceLocator()
							.lookupService("RESOURCE_SERVICE");
					final String downloadDir = resMgr.getServiceInfo()
							.getDownloadPath();
					// The file name is the current time in milliseconds plus .jpg, whatever the
					// real image type; a clock reading of 1234 gives 1234.jpg.
					final String fileName = new Date().getTime() + fileType;
					final String uploadPath = path;
					new Thread(new Runnable() {
						public void run() {
							downloadMgr.download(uploadPath, downloadDir,
									new IDownloadManager.DownloadListener() {
										@Override
										public void onDownloadStatusUpdated(
												Download download) {
											try {
												// Status 2 does nothing, 3 is treated as finished
												// and 4 as failed. Any other status is ignored, so
												// the share stays pending until one of these
												// arrives.
												if (download.getStatus() == 2) {
												}
												if (download.getStatus() == 3) {
													// Recording the URL-to-path pair lets the next share
													// of the same URL skip the download.
													smgr.setProperty(
															download.getUrl(),
															download.getPath());
													File file = new File(
															download.getPath());
													// As in the cached case, if the downloaded file is
													// not on disk only the text is posted.
													if (file.exists()) {
														WeiboUtil
																.uploadImage(
																		context,
																		message,
																		download.getPath(),
																		token,
																		new RequestListener() {

																			@Override
																			public void onComplete(
																					String data) {
																				currentCBListener
																						.onSuccess();
																				sharedContent = null;
																				sharedImagePath = null;
																				currentAction = 0;
																			}

																			@Override
																			public void onComplete4binary(
																					ByteArrayOutputStream data) {
																				currentCBListener
																						.onSuccess();
																				sharedContent = null;
																				sharedImagePath = null;
																				currentAction = 0;
																			}

																			@Override
																			public void onIOException(
																					IOException data) {
																				currentCBListener
																						.onFail(-1,
																								"error",
																								null);
																				logger.debug(data);
																				sharedContent = null;
																				sharedImagePath = null;
																				currentAction = 0;
																			}

																			@Override
																			public void onError(
																					WeiboException data) {
																				currentCBListener
																						.onFail(-1,
																								"weibo exception!",
																								null);
																				logger.debug(data);
																				sharedContent = null;
																				sharedImagePath = null;
																				currentAction = 0;
																			}
																		});
													} else {
														WeiboUtil
																.updateStatus(
																		context,
																		message,
																		token,
																		new RequestListener() {

																			@Override
																			public void onComplete(
																					String data) {
																				currentCBListener
																						.onSuccess();
																				sharedContent = null;
																				sharedImagePath = null;
																				currentAction = 0;
																			}

																			@Override
																			public void onComplete4binary(
																					ByteArrayOutputStream data) {
																				currentCBListener
																						.onSuccess();
																				sharedContent = null;
																				sharedImagePath = null;
																				currentAction = 0;
																			}

																			@Override
																			public void onIOException(
																					IOException data) {
																				currentCBListener
																						.onFail(-1,
																								"error",
																								null);
																				logger.debug(data);
																				sharedContent = null;
																				sharedImagePath = null;
																				currentAction = 0;
																			}

																			@Override
																			public void onError(
																					WeiboException data) {
																				currentCBListener
																						.onFail(-1,
																								"weibo exception!",
																								null);
																				logger.debug(data);
																				sharedContent = null;
																				sharedImagePath = null;
																				currentAction = 0;
																			}
																		});
													}
												}
												// A status of 4 fails the share with code -1 and
												// clears the stash without posting anything.
												if (download.getStatus() == 4) {
													currentCBListener.onFail(-1,
															"error", null);
													sharedContent = null;
													sharedImagePath = null;
													currentAction = 0;
												}
											} catch (Exception e) {
												// Exceptions inside the listener are only printed,
												// so the listener hears nothing of them and
												// currentAction stays at 2.
												e.printStackTrace();
											}
										}
									}, fileName, true, null,
									2);
						}
					}).start();
				}
			} else {
				// A non-URL path is treated as a local file. A null path, or one with no file
				// behind it, falls through to a text-only post.
				File file = imageURL == null ? null : new File(imageURL);
				if (file != null && file.exists()) {
					WeiboUtil.uploadImage(context, message, imageURL, token,
							new RequestListener() {

								@Override
								public void onComplete(String data) {
									// These callbacks skip reporting when currentCBListener is
									// null but still clear the stash and reset currentAction.
									if (currentCBListener != null) {
										currentCBListener.onSuccess();
									}
									sharedContent = null;
									sharedImagePath = null;
									currentAction = 0;
								}

								@Override
								public void onComplete4binary(
										ByteArrayOutputStream data) {
									if (currentCBListener != null) {
										currentCBListener.onSuccess();
									}
									sharedContent = null;
									sharedImagePath = null;
									currentAction = 0;
								}

								@Override
								public void onIOException(IOException data) {
									if (currentCBListener != null) {
										currentCBListener
												.onFail(-1, "error", null);
									}
									logger.debug(data);
									sharedContent = null;
									sharedImagePath = null;
									currentAction = 0;
								}

								@Override
								public void onError(WeiboException data) {
									if (currentCBListener != null) {
										currentCBListener.onFail(-1,
												"weibo exception!", null);
									}
									logger.debug(data);
									sharedContent = null;
									sharedImagePath = null;
									currentAction = 0;
								}
							});
				} else {
					WeiboUtil.updateStatus(context, message, token,
							new RequestListener() {

								@Override
								public void onComplete(String data) {
									if (currentCBListener != null) {
										currentCBListener.onSuccess();
									}
									sharedContent = null;
									sharedImagePath = null;
									currentAction = 0;
								}

								@Override
								public void onComplete4binary(
										ByteArrayOutputStream data) {
									if (currentCBListener != null) {
										currentCBListener.onSuccess();
									}
									sharedContent = null;
									sharedImagePath = null;
									currentAction = 0;
								}

								@Override
								public void onIOException(IOException data) {
									if (currentCBListener != null) {
										currentCBListener
												.onFail(-1, "error", null);
									}
									logger.debug(data);
									sharedContent = null;
									sharedImagePath = null;
									currentAction = 0;
								}

								@Override
								public void onError(WeiboException data) {
									if (currentCBListener != null) {
										currentCBListener.onFail(-1,
												"weibo exception!", null);
									}
									logger.debug(data);
									sharedContent = null;
									sharedImagePath = null;
									currentAction = 0;
								}
							});
				}
			}
		}
		// As in login, a null listener on resume keeps the first caller's listener.
		if (listener != null) {
			currentCBListener = listener;
		}
	}

	/**
	 * Answers from saved data alone, without network calls or authorization. It succeeds only when
	 * AUTH_SINA holds a token that readToken can rebuild and isSessionValid accepts. An empty
	 * entry, missing keys, bad JSON or an expired token each give code -1.
	 */
	@Override
	public void isBound(CallbackListener listener, Activity activity,
			JSONObject opts) {
		currentCBListener = listener;
		try {
			IStorageManager smgr = (IStorageManager) BeldeRia.singleton()
					.getServiceLocator().lookupService("STORAGE_SERVICE");
			String authsina = smgr.getProperty("AUTH_SINA");
			if (authsina == null || authsina.equals("")) {
				currentCBListener.onFail(-1, "error", null);
			} else {
				JSONObject authobj = new JSONObject(authsina);
				Oauth2AccessToken token = this.readToken(authobj);
				if (token == null) {
					currentCBListener.onFail(-1, "error", null);
				} else {
					if (token.isSessionValid()) {
						currentCBListener.onSuccess();
					} else {
						currentCBListener.onFail(-1, "error", null);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			currentCBListener.onFail(-1, "error", null);
		}
	}

	/**
	 * Follows a user through WeiboUtil.createFriend. In the shown code it is reached only from
	 * handleMessage, which passes the stashed followedUserName and the new token.
	 */
	private void follow(String user, CallbackListener listener,
			final Oauth2AccessToken token) {
		currentAction = 3;
		Context context = (Context) this.getContext().getRawContext();
		// Without a valid token the user name is stashed and authorization starts, leaving
		// currentAction at 3 for handleMessage.
		if (token == null || !token.isSessionValid()) {
			this.followedUserName = user;
			this.authorize();
		} else {
			WeiboUtil.createFriend(context, user, token, new RequestListener() {

				@Override
				public void onComplete(String data) {
					currentCBListener.onSuccess();
					followedUserName = null;
					currentAction = 0;
				}

				@Override
				public void onComplete4binary(ByteArrayOutputStream data) {
					currentCBListener.onSuccess();
					followedUserName = null;
					currentAction = 0;
				}

				@Override
				public void onIOException(IOException data) {
					currentCBListener.onFail(-1, "error", null);
					logger.debug(data);
					followedUserName = null;
					currentAction = 0;
				}

				@Override
				public void onError(WeiboException data) {
					currentCBListener.onFail(-1, "error", null);
					logger.debug(data);
					followedUserName = null;
					currentAction = 0;
				}
			});
		}
		if (listener != null) {
			currentCBListener = listener;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// not used
	}

	/**
	 * Turns the numbered authorization, share and follow outcomes in msg.what into listener calls
	 * for the pending operation, then passes every message on to the base class. Cancellation
	 * reports code -2 with User cancel!, and other failures report code -1.
	 */
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// Cancellation fails whatever is pending. The final branch also runs when nothing is
		// pending (currentAction 0), so currentCBListener still gets onFail then.
		case 1: // authorization cancelled
			if (currentAction == 1) {
				currentCBListener.onFail(-2, "User cancel!", null);
				currentAction = 0;
			} else if (currentAction == 2) {
				sharedContent = null;
				sharedImagePath = null;
				currentCBListener.onFail(-2, "User cancel!", null);
				currentAction = 0;
			} else if (currentAction == 3) {
				followedUserName = null;
				currentCBListener.onFail(-2, "User cancel!", null);
				currentAction = 0;
			} else {
				followedUserName = null;
				currentCBListener.onFail(-2, "User cancel!", null);
				currentAction = 0;
			}
			break;
		case 2: // authorization result
			Bundle values = (Bundle) msg.obj;
			// msg.obj must be the Bundle of authorization values, which parseAccessToken turns
			// into a token.
			Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
			// With a valid token and nothing pending (currentAction 0), no branch matches and the
			// token is dropped without being stored.
			if (token.isSessionValid()) {
				if (this.currentAction == 1) {
					this.writeAccessToken(token);
					try {
						JSONObject result = new JSONObject();
						result.put("auth", this.getAuth());
						currentCBListener.onSuccess(0, "success", result);
						currentAction = 0;
					} catch (JSONException e) {
						e.printStackTrace();
						currentCBListener.onFail(-1, "error", null);
						followedUserName = null;
						currentAction = 0;
					}
				} else if (this.currentAction == 2) {
					// The token is saved under the weibo_* keys and then under AUTH_SINA, so
					// getAuth has data to copy. Share resumes with a null listener, so the
					// original caller gets the result. For example, share("hi", "/x.png") with no
					// saved auth stashes both values and arrives here as share("hi", "/x.png",
					// null, token).
					this.writeAccessToken(token);

					IStorageManager smgr = (IStorageManager) BeldeRia
							.singleton().getServiceLocator()
							.lookupService("STORAGE_SERVICE");
					smgr.setProperty("AUTH_SINA", getAuth().toString());
					this.share(this.sharedContent, this.sharedImagePath, null,
							token);
				} else if (this.currentAction == 3) {
					// Follow gets the token directly; this branch does not write it to storage.
					this.follow(this.followedUserName, null, token);
				} else if (this.currentAction == -1) {
					// Login stores the token first because the profile callback builds its auth
					// field from the stored keys.
					this.writeAccessToken(token);
					this.login(currentCBListener, token);
				}
			} else {
				values.getString("code");
				// Bind, share, follow and a pending login (-1) are failed and reset here.
				if (this.currentAction == 1 || this.currentAction == 2
						|| this.currentAction == 3 || this.currentAction == -1) {
					this.sharedContent = null;
					this.sharedImagePath = null;
					this.followedUserName = null;
					currentCBListener.onFail(-1, "error", null);
					currentAction = 0;
				}
			}
			break;
		// Authorization failure clears every stash and fails any pending operation with code -1.
		case 3: // authorization failed
			if (this.currentAction == 1 || this.currentAction == 2
					|| this.currentAction == 3 || this.currentAction == -1) {
				this.sharedContent = null;
				this.sharedImagePath = null;
				this.followedUserName = null;
				String msgstr = (String) msg.obj;
				currentCBListener.onFail(-1, "error", null);
				currentAction = 0;
			}
			break;
		// Share and follow result messages act only while the matching operation is pending. Cases
		// 4 to 6 need currentAction 2 and cases 7 to 9 need 3; otherwise they are ignored.
		case 4: // share cancel
			if (this.currentAction == 2) {
				this.sharedContent = null;
				this.sharedImagePath = null;
				currentCBListener.onFail(-2, "User cancel!", null);
				currentAction = 0;
			}
			break;
		case 5: // share success
			if (this.currentAction == 2) {
				this.sharedContent = null;
				this.sharedImagePath = null;
				currentCBListener.onSuccess();
				currentAction = 0;
			}
			break;
		case 6: // share fail
			if (this.currentAction == 2) {
				this.sharedContent = null;
				this.sharedImagePath = null;
				String msgstr = (String) msg.obj;
				currentCBListener.onFail(-1, "error", null);
				currentAction = 0;
			}
			break;
		case 7:// follow cancel
			if (this.currentAction == 3) {
				this.followedUserName = null;
				currentCBListener.onFail(-2, "User cancel!", null);
				currentAction = 0;
			}
			break;
		case 8:// follow success
			if (this.currentAction == 3) {
				this.followedUserName = null;
				currentCBListener.onSuccess();
				currentAction = 0;
			}
			break;
		case 9: // follow fail
			if (this.currentAction == 3) {
				this.followedUserName = null;
				String msgstr = (String) msg.obj;
				currentCBListener.onFail(-1, "error", null);
				currentAction = 0;
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

	/**
	 * Saves the token as three string properties, with the expiry stored as the decimal text of
	 * getExpiresTime. That text reaches AUTH_SINA through getAuth, and readToken parses it back
	 * into setExpiresTime, so a value of 5000 round-trips as 5000.
	 */
	protected void writeAccessToken(Oauth2AccessToken token) {
		IStorageManager smgr = (IStorageManager) BeldeRia.singleton()
				.getServiceLocator().lookupService("STORAGE_SERVICE");
		smgr.setProperty("weibo_uid", token.getUid());
		smgr.setProperty("weibo_token", token.getToken());
		smgr.setProperty("weibo_expires_in",
				Long.toString(token.getExpiresTime()));
	}

	/**
	 * Returns uid, token and expiry text in that order, or null when no token is stored; uid and
	 * expiry may still be null individually.
	 */
	protected String[] readAccessToken() {
		IStorageManager smgr = (IStorageManager) BeldeRia.singleton()
				.getServiceLocator().lookupService("STORAGE_SERVICE");
		String openid = smgr.getProperty("weibo_uid");
		String accessToken = smgr.getProperty("weibo_token");
		String expires = smgr.getProperty("weibo_expires_in");
		return accessToken == null ? null : new String[] { openid, accessToken, expires };
	}

	/**
	 * Resets every key this class stores. The expiry becomes "0" rather than null, and weibo_token
	 * is set to null, which is the key readAccessToken tests.
	 */
	protected void clearAccessToken() {
		IStorageManager smgr = (IStorageManager) BeldeRia.singleton()
				.getServiceLocator().lookupService("STORAGE_SERVICE");
		smgr.setProperty("weibo_uid", null);
		smgr.setProperty("weibo_token", null);
		smgr.setProperty("weibo_expires_in", Long.toString(0));
		smgr.setProperty("AUTH_SINA", null);
	}

	/**
	 * Rebuilds a token from an auth JSON object shaped like getAuth's output. A missing uid, token
	 * or expires_in key returns null. expires_in is passed to setExpiresTime, matching what
	 * writeAccessToken took from getExpiresTime.
	 */
	protected Oauth2AccessToken readToken(JSONObject auth) {
		if (auth == null) {
			return null;
		}
		Oauth2AccessToken atoken = null;
		try {
			String uuid = auth.getString("uid");
			String atokenstr = auth.getString("token");
			String expires = auth.getString("expires_in");

			long expiresTime = Long.parseLong(expires);

			atoken = new Oauth2AccessToken();
			atoken.setExpiresTime(expiresTime);
			atoken.setUid(uuid);
			atoken.setToken(atokenstr);
		} catch (JSONException e) {
			e.printStackTrace();
			atoken = null;
		}
		return atoken;
	}

	/**
	 * Builds the auth JSON from the stored weibo_* keys, with refresh_token always empty. When no
	 * token is stored, or a put fails, the result is an empty object.
	 */
	protected JSONObject getAuth() {
		String[] token = this.readAccessToken();
		JSONObject auth;
		if (token != null) {
			try {
				auth = new JSONObject();
				auth.put("uid", token[0]);
				auth.put("token", token[1]);
				auth.put("expires_in", token[2]);
				auth.put("refresh_token", "");
			} catch (JSONException e) {
				e.printStackTrace();
				auth = new JSONObject();
			}
		} else {
			auth = new JSONObject();
		}
		return auth;
	}

	/**
	 * Callers set currentAction and any stash before calling this, since handleMessage uses them
	 * to resume or fail the operation.
	 */
	private void authorize() {
		Context context = (Context) this.getContext().getRawContext();
		Intent intent = new Intent(context, WeiboWebAct.class);
		// The raw context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
		// start an activity from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
