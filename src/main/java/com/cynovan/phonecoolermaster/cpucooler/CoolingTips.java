/*
 * Shows the tips text in the shared typefaces and routes its two controls to other screens.
 * onClick picks the target from the clicked view id, starts it with the push_left animations and
 * finishes this screen. As a result the screens replace each other instead of piling up on the
 * back stack.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Tips to keep the phone cool. Help and SettingActivity lead back here; from here the help control
 * opens Help and the settings control opens SettingActivity, whose back then returns here.
 */
public class CoolingTips extends Activity implements View.OnClickListener {
    Context context;
    private TextView titleText;
    private TextView tipsText;
    private RelativeLayout helpLayout;
    private RelativeLayout settingLayout;

    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.helpLay:
                intent = new Intent(this.context, Help.class);
                break;
            case R.id.settingLay:
                // The static flag is set before the start so SettingActivity reads false when it
                // is created.
                SettingActivity.showRunningApps = false;
                intent = new Intent(this.context, SettingActivity.class);
                break;
            // Other ids start nothing and keep this screen open.
            default:
                return;
        }
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        this.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first, since onClick builds its intents with this field.
        this.context = this;
        setContentView(R.layout.activity_cooling_tips);
        this.titleText = (TextView) this.findViewById(R.id.title);
        this.tipsText = (TextView) this.findViewById(R.id.tipsText);
        this.titleText.setTypeface(App.titleTypeface);
        this.tipsText.setTypeface(App.textTypeface);
        this.helpLayout = (RelativeLayout) this.findViewById(R.id.helpLay);
        this.helpLayout.setOnClickListener(this);
        this.settingLayout = (RelativeLayout) this.findViewById(R.id.settingLay);
        this.settingLayout.setOnClickListener(this);
    }
}
