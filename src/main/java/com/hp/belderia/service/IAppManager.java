package com.hp.belderia.service;

import com.hp.belderia.domain.App;

/**
 * The installed app, registered as "APP_SERVICE".
 */
public interface IAppManager extends AppService {

    App getApp(String appId);
}
