/*
 * Dialog listing what changed in the app, rendered as HTML in a WebView. getHTMLText collects
 * general notes plus the notes for each version between GeneralScreenData's old version and the
 * activity's current version. In the dark theme the result is wrapped in white text. Link clicks
 * pass through the client built in the constructor, and OK dismisses the dialog.
 */
package com.ralnovia.gosnadzora;

import android.annotation.TargetApi;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.ralnovia.gosnadzora.data.GeneralScreenData;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;

public class UpdateFragment extends DialogFragment
{
    Button btnOK;
    private WebViewClient webViewClient;
    private final String TELEGRAM_PACKAGE = "org.telegram.messenger";
    private final String TELEGRAMX_PACKAGE = "org.thunderdog.challegram";

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) { dismiss(); }
    };

    public UpdateFragment()
    {
        // Built once per instance and reused by each onCreateView. Both overrides are needed:
        // newer platforms call the request-based form and older ones the String form. Each one
        // returns true only when handleLink does.
        webViewClient = new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView callingWebView, WebResourceRequest webResourceRequest) {
                return handleLink(webResourceRequest.getUrl().toString()) || super.shouldOverrideUrlLoading(callingWebView, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleLink(url) || super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // No title bar, so the layout fills the dialog.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        int theme = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt();
        View view = inflater.inflate(getLayoutId(theme), container, false);
        btnOK = view.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(onClick);

        WebView webView = view.findViewById(R.id.webView);
        webView.setWebViewClient(webViewClient);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setBackgroundColor(0x00000000);

        String text = "";

        // Only theme 1 gets the white font wrapper, matching the dark layout chosen by
        // getLayoutId.
        if (theme == 1) { text += "<font color='white'>"; }

        text += getHTMLText();

        if (theme == 1) { text += "</font>"; }

        webView.loadDataWithBaseURL("file:///android_res/drawable/", text, "text/html", "utf-8", "");

        return view;
    }

    private String getHTMLText()
    {
        Resources res = getResources();
        int[] versionsArray = res.getIntArray(R.array.versionsArray);

        int oldVersion = ViewModelProviders.of(getActivity()).get(GeneralScreenData.class).getOldVersion();
        int currentVersion = ((GeneralActivity)getActivity()).getCurrentAppVersion();
        String result = "";

        // General notes come first: lastUpdateAllVer1, lastUpdateAllVer2 and so on are appended
        // until a name has no string resource (getIdentifier returns 0), so the notes must be
        // numbered without gaps.
        int k = 1;
        while (true)
        {
            int stringId = res.getIdentifier("lastUpdateAllVer" + k, "string", getActivity().getPackageName());
            if (stringId == 0) break;
            result = result + getString(stringId);
            // Each note is followed by a full-width horizontal rule.
            result = result + "<hr width=\"100%\">";
            k++;
        }

        for (int version: versionsArray)
        {
            // A version's notes are included when oldVersion < version <= currentVersion. Example:
            // old 10, current 12 and array {10, 11, 12} give the notes for 11 and then 12, in
            // array order, read as lastUpdate1v11, lastUpdate2v11 and so on until a number is
            // missing.
            if (oldVersion < version && currentVersion >= version)
            {
                k = 1;
                while (true)
                {
                    int stringId = res.getIdentifier("lastUpdate" + k + "v" + version, "string", getActivity().getPackageName());
                    if (stringId == 0) break;
                    result = result + getString(stringId);
                    result = result + "<hr width=\"100%\">";
                    k++;
                }
            }
        }

        return result;
    }

    /**
     * True when the package manager finds the package; any exception, such as the package not
     * being installed, yields false.
     */
    private static boolean isAppAvailable(Context context, String pkgName)
    {
        PackageManager pm = context.getPackageManager();
        try
        {
            pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (Exception e) { return false; }
    }

    private int getLayoutId(int theme)
    {
        // Any theme other than 1 uses the light layout.
        if (theme != 1) return R.layout.update_fragment;
        return R.layout.update_dark_fragment;
    }

    private boolean handleLink(String link)
    {
        if (link == null) return false;
        return false;
    }
}
