/*
 * Lets the user pick an action for a shortcut and returns that choice to the calling screen as an
 * activity result. The list comes from ActionHelper for the requested panel style, and taps go
 * through the item click listener. Simple actions finish at once, while apps, activities, the
 * premium screen and the ADB permission screen open sub-screens whose results come back to
 * onActivityResult. The caller's payload string is echoed back in every result, and premium state
 * arrives from a billing flow observed in onCreate.
 */
package com.evrelix.volumepanem.app.ui.shortcutpicker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.dropdowntipslist.DropDownList;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.VolumeApp;
import com.evrelix.volumepanem.app.controller.ads.InterstitialManager;
import com.evrelix.volumepanem.app.ui.permissions.AdbPermissionActivity;
import com.evrelix.volumepanem.app.ui.premium.PremiumActivity;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import app.common.CollectionUtils;
import kotlin.collections.CollectionsKt;
import app.billing.BillingManager;
import app.panel.NoopDismissListener;
import app.panel.RunAfterDismissListener;
import app.panel.style.ActionHelper;
import app.panel.style.PanelStyleManager.PanelStyle;
import app.permission3.ThemeManager;
import app.appbar.EmptyRunnable;
import app.ui.base.BaseSlideActivity;
import app.ui.shortcutpicker.viewmodel.ShortcutPickerViewModel;
import app.featurelist.ActionListData;
import app.featurelist.FeatureListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

public final class ActionPickerActivity extends BaseSlideActivity {
    /**
     * Created in onCreate before super.onCreate; its loaded flag gates premium items and is
     * updated by the premium SKU observer.
     */
    public ShortcutPickerViewModel viewModel;
    public FeatureListAdapter adapter;
    /**
     * Stays empty until onCreate copies the caller's extra, and is put into each result so the
     * caller can match the reply.
     */
    public String payload = "";
    public final FeatureListAdapter.ItemClickListener itemClickListener = new FeatureListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(ActionListData actionListData) {
            // While premium is not known to be owned, a premium item opens the purchase screen
            // instead of being chosen; that request code gets no handling in onActivityResult.
            if (actionListData.requiresPremium && !ActionPickerActivity.this.viewModel.loaded) {
                BaseSlideActivity.startSlideActivity(ActionPickerActivity.this, new Intent(ActionPickerActivity.this, PremiumActivity.class), 4321, 1);
                return;
            }
            int type = actionListData.type;
            // Type 4 opens the app picker with type 1, type 5 the app picker with type 2, type 20
            // the activity list, and type 22 needs ADB permission; all other types are returned
            // directly.
            if (type != 4) {
                if (type != 5) {
                    if (type != 20) {
                        if (type != 22 || CollectionUtils.hasAdbPermission(ActionPickerActivity.this)) {
                            Intent resultIntent = new Intent("result_action");
                            Intent putExtra = resultIntent.putExtra("extra_list_data_item", actionListData.type);
                            Intent intent = putExtra.putExtra("extra_payload", ActionPickerActivity.this.payload);
                            // -1 is RESULT_OK; the result carries the action type and the payload.
                            ActionPickerActivity.this.setResult(-1, intent);
                            ActionPickerActivity.this.finish();
                            return;
                        }
                        // Live captions need the ADB permission; confirm before asking for it.
                        ActionPickerActivity activity = ActionPickerActivity.this;
                        Runnable onConfirm = new Runnable() {
                            @Override
                            public final void run() {
                                ActionPickerActivity activity = ActionPickerActivity.this;
                                // Request code 4 makes onActivityResult return type 22 once
                                // permission is granted.
                                BaseSlideActivity.startSlideActivity(activity,
                                        new Intent(activity, AdbPermissionActivity.class)
                                                .putExtra("extra_permission_specific_info",
                                                        activity.getString(R.string.adb_permission_may_not_work_live_captions)), 4, 2);
                            }
                        };
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                        builder.setTitle(activity.getString(R.string.live_captions));
                        builder.setMessage(activity.getString(R.string.live_caption_shortcut_add_confirm));
                        builder.setCancelable(true);
                        // The confirm action runs only after the dialog is dismissed, through the
                        // wrapping listener.
                        builder.setPositiveButton(activity.getString(android.R.string.yes), R.drawable.ic_check, new RunAfterDismissListener(onConfirm));
                        builder.setNegativeButton(activity.getString(android.R.string.cancel), R.drawable.ic_close, NoopDismissListener.INSTANCE);
                        builder.build().show();
                        return;
                    }
                    ActionPickerActivity actionPickerActivity = ActionPickerActivity.this;
                    BaseSlideActivity.startSlideActivity(actionPickerActivity, new Intent(actionPickerActivity, ActivityListActivity.class), 3, 2);
                    return;
                }
                ActionPickerActivity actionPickerActivity2 = ActionPickerActivity.this;
                BaseSlideActivity.startSlideActivity(actionPickerActivity2, new Intent(actionPickerActivity2, AppPickerActivity.class).putExtra("extra_type", 2), 2, 2);
                return;
            }
            ActionPickerActivity actionPickerActivity3 = ActionPickerActivity.this;
            BaseSlideActivity.startSlideActivity(actionPickerActivity3, new Intent(actionPickerActivity3, AppPickerActivity.class).putExtra("extra_type", 1), 1, 2);
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar up button through the back dispatcher so it acts the same as a back
        // press; true marks it handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1) {
            if (requestCode != 2) {
                if (requestCode != 3) {
                    // The permission screen's own data is dropped; a fresh result for type 22 is
                    // built.
                    if (requestCode == 4 && resultCode == -1) {
                        Intent resultIntent = new Intent("result_action");
                        Intent putExtra = resultIntent.putExtra("extra_list_data_item", 22);
                        data = putExtra.putExtra("extra_payload", this.payload);
                        setResult(-1, data);
                        finish();
                    }
                    return;
                }
                if (resultCode != -1) {
                    return;
                }
                // The activity list's data is forwarded with the payload added; if it came back
                // null, the result has no data.
                data = data != null ? data.putExtra("extra_payload", this.payload) : null;
                setResult(-1, data);
                finish();
                return;
            }
            if (resultCode != -1) {
                return;
            }
            // The app chosen from the type 2 picker is returned as action 5 with its package name,
            // which is null if no data came back.
            data = new Intent().putExtra("extra_list_data_item", 5).putExtra("extra_payload", this.payload).putExtra("extra_app_package", data != null ? data.getStringExtra("extra_app_package") : null);
            setResult(-1, data);
            finish();
            return;
        }
        if (resultCode != -1) {
            return;
        }
        // Same as request 3: the app picker's data is forwarded with the payload added.
        data = data != null ? data.putExtra("extra_payload", this.payload) : null;
        setResult(-1, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied and the view model obtained before super.onCreate, so both are
        // ready when the base class sets up.
        ThemeManager.ThemeHelper themeManager = ThemeManager.helper;
        themeManager.applyTheme(this);
        BillingManager purchaseManager = VolumeApp.getPurchaseManager(getApplication());
        ViewModelProvider.Factory factory = new ShortcutPickerViewModel.ShortcutPickerViewModelFactory(purchaseManager);
        this.viewModel = new ViewModelProvider(this, factory).get(ShortcutPickerViewModel.class);
        super.onCreate(savedInstanceState);
        View inflate = getLayoutInflater().inflate(R.layout.activity_action_picker, null, false);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.content);
        String missingId;
        if (linearLayout != null) {
            DropDownList dropDownList = (DropDownList) inflate.findViewById(R.id.drop_down_list);
            if (dropDownList != null) {
                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerview);
                if (recyclerView != null) {
                    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) inflate;
                    setContentView(coordinatorLayout);
                    // 496 leaves the trailing optional parameters at their defaults.
                    ThemeManager.ThemeHelper.applyWindowStyle(themeManager, this, coordinatorLayout, CollectionsKt.listOf(linearLayout), CollectionsKt.listOf(recyclerView), null, null, null, false, false, 496);
                    // Orientation 1 is vertical, not reversed.
                    recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
                    boolean booleanExtra = getIntent().getBooleanExtra("extra_allow_apps_and_shortcuts", true);
                    String stringExtra = getIntent().getStringExtra("extra_payload");
                    if (stringExtra == null) {
                        stringExtra = "";
                    }
                    this.payload = stringExtra;
                    // A missing style falls back to the ANDROID panel style, which decides which
                    // actions ActionHelper offers.
                    PanelStyle panelStyle = (PanelStyle) getIntent().getSerializableExtra("extra_style");
                    if (panelStyle == null) {
                        panelStyle = PanelStyle.ANDROID;
                    }
                    ArrayList<ActionListData> actions = ActionHelper.getActions(booleanExtra, panelStyle);
                    FeatureListAdapter.ItemClickListener itemClickListener = this.itemClickListener;
                    TypedValue typedValue = new TypedValue();
                    // The secondary text colour is read from the current theme and passed to the
                    // adapter as a plain colour int.
                    getTheme().resolveAttribute(R.attr.colorTextSecondary, typedValue, true);
                    int i2 = typedValue.data;
                    this.adapter = new FeatureListAdapter(actions, itemClickListener, i2);
                    recyclerView.setAdapter(this.adapter);
                    // Mode 0 is private; the tip list stores its own state in these preferences.
                    dropDownList.setPreferences(getSharedPreferences("com.evrelix.volumepanem.private_prefs", 0));
                    long j = 0;
                    try {
                        if (false) {
                            throw (DeadObjectException) null;
                        }
                        // The first install time is passed to the tip; it stays 0 if the package
                        // lookup fails.
                        j = getPackageManager().getPackageInfo("com.evrelix.volumepanem", 0).firstInstallTime;
                    } catch (PackageManager.NameNotFoundException | DeadObjectException unused) {
                    }
                    LinkedList<DropDownList.Item> linkedList = new LinkedList<>();
                    // MIUI exposes its version through a hidden system property.
                    boolean isMiuiOnPie = false;
                    try {
                        // Read by reflection because SystemProperties is not part of the public
                        // SDK; any failure is logged and the tip is not shown.
                        Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                        String miuiVersion = (String) systemProperties.getMethod("get", String.class).invoke(systemProperties, "ro.miui.ui.version.code");
                        // The tip is shown only when the property is non-empty and the device runs
                        // API 28 or later.
                        isMiuiOnPie = miuiVersion != null && miuiVersion.length() != 0 && Build.VERSION.SDK_INT >= 28;
                    } catch (Exception e) {
                        Log.e("VolumeStyles", "", e);
                        e.printStackTrace();
                    }
                    if (isMiuiOnPie) {
                        DropDownList.Item item = new DropDownList.Item(getString(R.string.miui_11_app_background_permission_title), getString(R.string.miui_11_app_background_permission_desc), getString(android.R.string.ok), EmptyRunnable.INSTANCE);
                        // The key names this tip in the preferences given to the list.
                        item.configure(j, 0, "tip_action_list_miui_open_apps_background");
                        linkedList.add(item);
                    }
                    // An empty list is still set when no tip applies.
                    dropDownList.setItems(linkedList);
                    FlowLiveDataConversions.asLiveData(this.viewModel.repository.observeSku("premium")).observe(this, new Observer<Object>() {
                        @Override
                        public void onChanged(Object value) {
                            ActionPickerActivity activity = ActionPickerActivity.this;
                            // Each emission replaces the flag, so a later purchase unlocks premium
                            // items without restarting the screen.
                            activity.viewModel.loaded = (Boolean) value;
                            if (activity.viewModel.loaded) activity.adapter.execute();
                        }
                    });
                    InterstitialManager.getInstance(this).isAdAllowed(this);
                    return;
                }
                missingId = "recyclerview";
            } else {
                missingId = "dropDownList";
            }
        } else {
            missingId = "content";
        }
        // Views are checked in the order content, drop-down list, recycler view, and the first
        // missing one is named.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
