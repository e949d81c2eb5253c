/*
 * Runs a shake-to-draw page. The accelerometer listener is registered only between onResume and
 * onPause, and any reading whose magnitude minus gravity exceeds the threshold calls draw(), just
 * as a tap on the start button does. draw() checks the login, then sets a flag so further shakes
 * are ignored while a request is outstanding, and sends the request through Games99Manager. Both
 * the error and the completion callback turn the reply into an array holding a code and a payload,
 * which showResult posts to the main thread. There it picks the next screen, the limit dialog or a
 * toast.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.Games99Manager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.GameDraw;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.RequestListener;

/**
 * 99K游戏，摇奖页面: shaking the phone (or the start button) draws once. A win opens
 * Games99WinActivity, a loss Games99NoWinActivity, both with the draw as extra "option"; a
 * reached attend limit shows Games99NotPlayDialog; any other answer is shown and the user may
 * shake again.
 */
public class Games99PlayActivity extends BaseActivity implements SensorEventListener {

    /** Acceleration (m/s2) beyond gravity that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 15f;

    /**
     * This activity itself, set in onCreate and used as the Context inside the anonymous
     * callbacks.
     */
    Games99PlayActivity games99PlayActivity;
    TextView games99_play_hint;
    private SensorManager sensorManager;
    /**
     * Bound to the main looper so that request callbacks touch views on the UI thread, whatever
     * thread they arrive on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cleared in onDestroy; a posted result checks it, so a reply that arrives after the page is
     * gone does nothing.
     */
    private boolean isActive = false;
    /**
     * True from sending a request until its result is handled on the main thread.
     */
    private boolean drawing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games99_play_main);
        games99PlayActivity = this;
        isActive = true;
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        ((ImageView) findViewById(R.id.games99_play_bucket)).setImageResource(R.drawable.games99_iv_3);
        games99_play_hint = (TextView) findViewById(R.id.games99_play_hint);
        findViewById(R.id.games99_play_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.games99_play_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draw();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Devices without an accelerometer get no listener, and the start button still draws.
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            // Unregistering in onPause means shakes while the page is in the background never
            // draw.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // For a phone at rest the magnitude is about 9.81, so the result is near 0. A jolt with
        // magnitude 26 gives about 16.2, which is above 15 and draws. Repeated readings during one
        // shake are absorbed by the drawing flag.
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (acceleration > SHAKE_THRESHOLD) {
            draw();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** One draw at a time; needs a logged-in user. */
    private void draw() {
        // A shake or tap while a request is outstanding is ignored.
        if (drawing) {
            return;
        }
        UserLogin userLogin = LoginManager.getInstance().geUserLogin(games99PlayActivity);
        // If there is no user or the token is empty, the page shows a toast and closes without
        // sending any request.
        if (userLogin == null || StringUtils.isEmpty(userLogin.getToken())) {
            Toast.makeText(games99PlayActivity, "必须登录才能使用，请登录！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Set before the request goes out, so shakes that arrive while it is pending return early.
        drawing = true;
        games99_play_hint.setText("摇奖中...");
        Games99Manager.getInstance().wowhy1705_draw(games99PlayActivity, userLogin.getToken(), new RequestListener() {
            @Override
            public void onError(HttpException e) {
                // On error, drawJson gets a null response and 1; on completion it gets the body
                // and 2. Both produce the array that showResult reads.
                showResult(Games99Manager.getInstance().wowhy1705_drawJson(games99PlayActivity, null, 1));
            }

            @Override
            public void onComplete(String response) {
                showResult(Games99Manager.getInstance().wowhy1705_drawJson(games99PlayActivity, response, 2));
            }
        });
    }

    private void showResult(final String[] result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isActive) {
                    return;
                }
                // Cleared before branching, so in the toast case the user can shake again at once.
                drawing = false;
                games99_play_hint.setText("摇动手机，开始摇奖");
                if ("0".equals(result[0])) {
                    // A draw that parses to null counts as no win and opens the no-win page.
                    GameDraw gameDraw = Games99Manager.getInstance().getGameDraw(games99PlayActivity, result[1]);
                    Class<?> next = gameDraw != null && gameDraw.isWin() ? Games99WinActivity.class : Games99NoWinActivity.class;
                    Intent intent = new Intent(games99PlayActivity, next);
                    intent.putExtra("option", result[1]);
                    startActivity(intent);
                    // Finishing means the back button does not return to the shake page after the
                    // result page opens.
                    finish();
                } else if (Games99Manager.ERR_ATTEND_LIMIT.equals(result[0])) {
                    // When the attend limit is reached, the dialog shows the payload text and its
                    // confirm closes this page.
                    Games99NotPlayDialog.show(games99PlayActivity, true, result[1], new Games99NotPlayDialog.INotPlayDialog() {
                        @Override
                        public void confirm() {
                            finish();
                        }
                    });
                } else {
                    // Any other code shows the payload, or a generic network message if it is
                    // empty. The page stays open and the user can retry.
                    Toast.makeText(games99PlayActivity, StringUtils.isNotEmpty(result[1]) ? result[1] : "网络请求出错，请重试！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
