/*
 * Shows one theory article in a WebView. newInstance packs string resource ids, and onCreateView
 * joins a theme style string with the HTML of each id and loads it; the progress bar stays visible
 * until the page finishes. The toolbar search box highlights matches inside the page. Back
 * rebuilds TheoryLevel2Fragment, passing the AppState fragment mode as its list number, and
 * replaces the main frame without a back stack entry.
 */
package com.ralnovia.gosnadzora;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralnovia.gosnadzora.data.AppState;
import com.ralnovia.gosnadzora.data.GeneralSettingsData;
import com.ralnovia.gosnadzora.interfaces.OnBackPressedListener;

public class TheoryRunFragment extends Fragment implements OnBackPressedListener
{
    ProgressBar progressBar;
    WebView webView;
    int[] idString;

    /**
     * Each int is a string resource holding part of the page; entries of 0 are skipped when the
     * page is built.
     */
    static final String ARGS_ID_STRING = "argsIdString";

    public static TheoryRunFragment newInstance(int... val)
    {
        Bundle args = new Bundle();
        args.putIntArray(ARGS_ID_STRING, val);
        TheoryRunFragment fragment = new TheoryRunFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Stays null when no arguments were set, and onCreateView iterates it, so the fragment
        // must be created through newInstance.
        idString = args != null ? args.getIntArray(ARGS_ID_STRING) : null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Theme value 1 means dark: it selects both the dark layout and the dark style string.
        int theme = ViewModelProviders.of(getActivity()).get(GeneralSettingsData.class).getThemeToInt();
        View view = inflater.inflate(getLayoutId(theme), container, false);
        progressBar = view.findViewById(R.id.pddProgressBar);
        webView = view.findViewById(R.id.pddWebView);
        // A transparent background on a software layer lets the themed layout background show
        // behind the page.
        webView.setBackgroundColor(0x00000000);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        StringBuilder builder = new StringBuilder();

        // The style string goes first so the concatenated parts after it are rendered with it.
        if (theme == 1) { builder.append(getString(R.string.DarkStyle)); }
        else { builder.append(getString(R.string.LightStyle)); }

        for (int id: idString) if (id != 0) builder.append(getString(id));

        // The android_res base URL lets the HTML refer to drawable resources by relative path.
        webView.loadDataWithBaseURL("file:///android_res/drawable/", builder.toString(), "text/html", "utf-8", "");
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

        return view;
    }

    @Override
    public void onBackPressed()
    {
        // The fragment mode doubles as the level-2 list number, so back returns to the list for
        // the current mode.
        byte previousFragment = ViewModelProviders.of(getActivity()).get(AppState.class).getFragmentMode();
        TheoryLevel2Fragment fragment = TheoryLevel2Fragment.newInstance(previousFragment);
        StaticMethods.removeTransaction(getActivity(), this);
        StaticMethods.replaceTransaction(getActivity(), fragment, R.id.generalFrame, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        GeneralActivity generalActivity = ((GeneralActivity)getActivity());
        generalActivity.registerOnBackPressedListener(this);
        initToolbar(generalActivity.getToolbar());
    }

    @Override
    public void onPause() { ((GeneralActivity)getActivity()).deleteOnBackPressedListener(this); super.onPause(); }

    private void initToolbar(Toolbar toolbar)
    {
        toolbar.setTitle(R.string.TheoryFragment);
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.search_menu);

        MenuItem item = toolbar.getMenu().findItem(R.id.searchMenu);

        SearchView searchView = (SearchView)item.getActionView();
        searchView.setQueryHint(getString(R.string.searchName));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextChange(String s)
            {
                // findAll is synchronous and is the only choice below Jelly Bean; newer platforms
                // search asynchronously. Matches are highlighted in the page, and returning false
                // keeps the SearchView default.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) webView.findAll(s);
                else webView.findAllAsync(s);

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) { return false; }
        });
    }

    private int getLayoutId(int theme)
    {
        // Any theme other than 1 uses the light layout.
        if (theme != 1) return R.layout.theory_run_fragment;
        return R.layout.theory_run_dark_fragment;
    }
}
