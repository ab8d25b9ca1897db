/*
 * Shows one theme page: it recovers the page's theme index, fills in that theme's title and icon,
 * and marks the page as chosen when the index matches the saved "nowTheme" value. The page's
 * select button gets a ThemeSaveClickListener bound to this fragment.
 */
package app.period.handlers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.period_major.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseFragment;

public class ThemeFragment extends BFYBaseFragment {
    /**
     * Theme number for this page; values 1 to 8 have their own title and icon, and any other value
     * uses the FORMAT title and icon 9.
     */
    public int themeIndex;
    public TextView titleView;
    public ImageView iconView;
    public Button selectButton;
    public ImageView chooseIcon;
    /**
     * Saved theme read in initBaseView, or 9 when nothing is stored.
     */
    public int currentTheme;
    /**
     * Set in onViewCreated; initBaseView reads it, so it must be assigned before initBaseView
     * runs.
     */
    public View rootView;

    /**
     * Used by the framework when it recreates the page; the theme index comes back from the
     * arguments.
     */
    public ThemeFragment() {
    }

    /**
     * context is ignored; only the theme index is stored, also in the arguments.
     */
    public ThemeFragment(Context context, int theme) {
        this.themeIndex = theme;
        Bundle arguments = new Bundle();
        arguments.putInt("theme", theme);
        setArguments(arguments);
    }

    @Override
    public int getBaseLayoutId() {
        return R.layout.fragment_theme_pmr;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // Arguments take priority over the field, so a fragment rebuilt through the empty
        // constructor keeps its page; with no "theme" key the field keeps its current value.
        if (getArguments() != null) themeIndex = getArguments().getInt("theme", themeIndex);
        titleView = rootView.findViewById(R.id.tv_theme_title);
        selectButton = rootView.findViewById(R.id.bt_theme_2);
        chooseIcon = rootView.findViewById(R.id.iv_theme_choose);
        iconView = rootView.findViewById(R.id.iv_theme_icon);
        selectButton.setOnClickListener(new ThemeSaveClickListener(this));
        // With no saved value this gives 9, so page 9 shows as chosen by default.
        currentTheme = PreferenceStore.loadInt("nowTheme",9);
        String themeTitle;
        switch (themeIndex) {
            case 1:
                themeTitle = "CHRISTMAS";
                break;
            case 2:
                themeTitle = "CETACEAN";
                break;
            case 3:
                themeTitle = "SPRING";
                break;
            case 4:
                themeTitle = "MONSTER";
                break;
            case 5:
                themeTitle = "SUMMER";
                break;
            case 6:
                themeTitle = "SASHIMI";
                break;
            case 7:
                themeTitle = "FLOWER";
                break;
                case 8:
                themeTitle = "MINT";
                break;
            default:
                themeTitle = "FORMAT";
        }

        titleView.setText(themeTitle);
        int iconResId;
        switch (themeIndex) {
            case 1:
                iconResId = R.mipmap.icon_theme_1_pmr;
                break;
            case 2:
                iconResId = R.mipmap.icon_theme_2_pmr;
                break;
            case 3:
                iconResId = R.mipmap.icon_theme_3_pmr;
                break;
            case 4:
                iconResId = R.mipmap.icon_theme_4_pmr;
                break;
            case 5:
                iconResId = R.mipmap.icon_theme_5_pmr;
                break;
            case 6:
                iconResId = R.mipmap.icon_theme_6_pmr;
                break;
            case 7:
                iconResId = R.mipmap.icon_theme_7_pmr;
                break;
            case 8:
                iconResId = R.mipmap.icon_theme_8_pmr;
                break;
            default:
                iconResId = R.mipmap.icon_theme_9_pmr;
        }
        iconView.setImageResource(iconResId);
        // Only the matching page gets btn_red_22_40_pmr and a visible choose mark. The other pages
        // get the alternate background, with the mark INVISIBLE so the layout keeps its space.
        if (themeIndex == currentTheme) {
            selectButton.setBackgroundResource(R.drawable.btn_red_22_40_pmr);
            chooseIcon.setVisibility(View.VISIBLE);
        } else {
            selectButton.setBackgroundResource(R.drawable.bg_btn_eat_red_22_pmr);
            chooseIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before the super call, so rootView is already set when the base class
        // continues.
        rootView = view;
        super.onViewCreated(view, savedInstanceState);
    }
}
