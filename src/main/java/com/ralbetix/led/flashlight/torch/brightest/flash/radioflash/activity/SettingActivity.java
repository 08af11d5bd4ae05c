/*
 * Shows a settings screen that loads each option from PrefManager into its widgets and writes
 * every change straight back. Four switches map one-to-one to boolean preferences. Two rows open
 * dialogs built from inflated layouts: one picks an auto-off entry by radio button, the other sets
 * a power-control on/off flag and a percentage level. The dialogs update summary text views held
 * as fields, so the main screen shows a new choice without being rebuilt. A third row opens
 * AboutActivity, and any options menu item closes the screen.
 */
package com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.R;
import com.ralbetix.led.flashlight.torch.brightest.flash.radioflash.util.PrefManager;

/**
 * Acts as the single click listener for the three setting rows, telling them apart by view id in
 * onClick.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int[] timeSet = {10, 20, 30, 60, 300, 900, 1800};
    private PrefManager prefManager;
    private Switch switchAutoStartUpOn, switchStayOn, switchShakeToSwitch, switchToolBarToggle;
    /**
     * Kept as fields so the dialog listeners can refresh these summaries after the user makes a
     * choice.
     */
    private TextView textViewAutoOff, textViewPowerControl;
    private LinearLayout layoutAutoOff, layoutPowercontrol, layoutAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("");
        toolbar.setTitle("Settings");

        prefManager = new PrefManager(this);
        switchAutoStartUpOn = findViewById(R.id.switchAutoOn);
        switchStayOn = findViewById(R.id.switchStayOn);
        switchShakeToSwitch = findViewById(R.id.switchShakeToSwitch);
        switchToolBarToggle = findViewById(R.id.switchToggleSwitch);

        // Stored state is applied before the listeners are attached, so these setChecked calls
        // don't write the same values back to preferences.
        switchAutoStartUpOn.setChecked(prefManager.isAutoOnStartUp());
        switchStayOn.setChecked(prefManager.isStayOn());
        switchShakeToSwitch.setChecked(prefManager.isShakeToSwitch());
        switchToolBarToggle.setChecked(prefManager.isToolbarToggle());

        switchAutoStartUpOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefManager.setAutoOnStartUp(isChecked);
            }
        });

        switchStayOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefManager.setStayOn(isChecked);
            }
        });

        switchShakeToSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefManager.setShakeToSwitch(isChecked);
            }
        });

        switchToolBarToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefManager.setToolbarToggle(isChecked);
            }
        });


        textViewPowerControl = findViewById(R.id.textViewPowerControl);
        textViewAutoOff = findViewById(R.id.textViewAutoOff);
        // The stored index selects an entry of the auto_off string array, so index 2 shows the
        // third string. Its range matches the radio-button index used in AutoOff.
        textViewAutoOff.setText(getResources().getStringArray(R.array.auto_off)[prefManager.getAutoOffTimeIndex()]);
        // With power control on and a stored level of 75 this shows "75%". With it off it shows
        // "OFF" whatever level is stored.
        textViewPowerControl.setText(prefManager.isPowerControl() ? prefManager.getPowerControlLevel() + "%" : "OFF");

        layoutAutoOff = findViewById(R.id.layoutAutoOff);
        layoutAutoOff.setOnClickListener(this);
        layoutAbout = findViewById(R.id.layoutAbout);
        layoutAbout.setOnClickListener(this);
        layoutPowercontrol = findViewById(R.id.layoutPowercontrol);
        layoutPowercontrol.setOnClickListener(this);
    }

    /**
     * Opens the auto-off dialog. A choice is saved at once and mirrored into textViewAutoOff, so
     * the dialog has no confirm button, only a close button.
     */
    private void AutoOff() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = inflater.inflate(R.layout.automatic_off_popup, null);
        final AlertDialog alertD = new AlertDialog.Builder(this).create();
        RadioGroup gr = promptView.findViewById(R.id.RGroup);
        // The current choice is checked before the listener is set, so this preselection isn't
        // treated as a user pick that would save and close the dialog.
        gr.check(getRadioButtonId(prefManager.getAutoOffTimeIndex()));


        gr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedIndex = -1;
                // Button radioN maps to index N-1, the reverse of getRadioButtonId.
                switch (checkedId) {
                    case R.id.radio1:
                        selectedIndex = 0;
                        break;
                    case R.id.radio2:
                        selectedIndex = 1;
                        break;
                    case R.id.radio3:
                        selectedIndex = 2;
                        break;
                    case R.id.radio4:
                        selectedIndex = 3;
                        break;
                    case R.id.radio5:
                        selectedIndex = 4;
                        break;
                    case R.id.radio6:
                        selectedIndex = 5;
                        break;
                    case R.id.radio7:
                        selectedIndex = 6;
                        break;
                    case R.id.radio8:
                        selectedIndex = 7;
                        break;
                }
                prefManager.setAutoOffTimeIndex(selectedIndex);
                textViewAutoOff.setText(getResources().getStringArray(R.array.auto_off)[selectedIndex]);
                // The dialog closes after 500 ms instead of at once, so the newly checked button
                // stays visible briefly. The listener runs on the UI thread, so this Handler posts
                // to that thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alertD.dismiss();
                    }
                }, 500);


            }
        });
        TextView closePopupBtn = promptView.findViewById(R.id.closePopupBtn);

        closePopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertD.dismiss();
            }
        });

        alertD.setView(promptView);
        // A transparent window background lets only the inflated layout's own drawing show,
        // instead of the dialog's default frame.
        alertD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertD.show();
    }

    /**
     * Opens the power-control dialog. The switch saves its flag the moment it changes, but the
     * slider level is saved only when OK is tapped. Closing with the close button keeps any switch
     * change and drops any slider change.
     */
    private void Powercontrol() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = inflater.inflate(R.layout.power_control_popup, null);
        final TextView textViewPer = promptView.findViewById(R.id.textViewPer);
        final TextView textViewOk = promptView.findViewById(R.id.textviewOk);
        Switch switchPowerControl = promptView.findViewById(R.id.switchPowerControl);
        final SeekBar seekBarLevel = promptView.findViewById(R.id.seekBar);

        switchPowerControl.setChecked(prefManager.isPowerControl());
        // The slider is enabled only while power control is on, and the switch listener keeps it
        // in step afterwards.
        seekBarLevel.setEnabled(prefManager.isPowerControl());
        switchPowerControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefManager.setPowerControl(isChecked);
                seekBarLevel.setEnabled(isChecked);
                if (!isChecked) {
                    textViewPowerControl.setText("OFF");
                } else {
                    // Shows the slider's current position, which may not be saved yet. For
                    // example, if the slider is moved to 30 and the switch is then turned on, the
                    // summary reads "30%" while the stored level stays at its old value until OK.
                    textViewPowerControl.setText(seekBarLevel.getProgress() + "%");
                }
            }
        });
        seekBarLevel.setProgress(prefManager.getPowerControlLevel());
        // The label is set here because setProgress runs before the seek bar listener exists, so
        // that listener won't fill it in.
        textViewPer.setText(prefManager.getPowerControlLevel() + "%");
        seekBarLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Dragging only updates the label; nothing is stored until OK.
                textViewPer.setText(progress + "%");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        TextView closePopupBtn = promptView.findViewById(R.id.closePopupBtn);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        closePopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefManager.setPowerControlLevel(seekBarLevel.getProgress());
                // The level is always saved, but the summary changes only while power control is
                // on. When it is off, the summary keeps showing "OFF".
                if(prefManager.isPowerControl())
                textViewPowerControl.setText(seekBarLevel.getProgress() + "%");
                dialog.dismiss();
            }
        });

        dialog.setView(promptView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on every item, including the home-as-up arrow enabled in onCreate.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layoutAutoOff) {
            AutoOff();
        } else if (v.getId() == R.id.layoutPowercontrol) {
            Powercontrol();
        } else if (v.getId() == R.id.layoutAbout) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }

    /**
     * Maps indices 0 to 7 onto radio1 to radio8. Any other value, including a negative one, falls
     * through to radio8.
     */
    public int getRadioButtonId(int index) {
        switch (index) {
            case 0:
                return R.id.radio1;
            case 1:
                return R.id.radio2;


            case 2:
                return R.id.radio3;


            case 3:
                return R.id.radio4;

            case 4:
                return R.id.radio5;


            case 5:
                return R.id.radio6;


            case 6:
                return R.id.radio7;

            case 7:
                return R.id.radio8;


            default:
                return R.id.radio8;
        }
    }
}
