/*
 * Shows one tab of the app wall. With mParam1 equal to "0" it loads an app list once through
 * AppWallNetwork.refreshApps and shows it in a three-column grid with refresh and load-more off.
 * Otherwise it loads game page 1 of size 10 into a vertical list with load-more on. Later pages
 * come from the refresh layout's listener, which moves the page counter and calls refreshGames
 * with this fragment as the GameListCallback. onSuccess replaces or appends rows in gameListData
 * on the main thread, onFail steps the page back, and both end in finshLoading, which stops the
 * spinners 50 ms later.
 */
package com.garmedor.translate.feature.appwall;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.translate.service.net.model.AppInfo;
import com.garmedor.translate.service.net.model.GameInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zk.libthirdsdk.utils.DebugLogger;

import java.util.List;

import translate.smartranit.language.text.R;

public class InfoFragment extends Fragment implements GameListCallback {


    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 picks the mode ("0" for apps, anything else for games) and mParam2 goes to
     * refreshApps unchanged; init calls equals on mParam1, so the fragment must be created through
     * newInstance.
     */
    private String mParam1;
    private String mParam2;

    private SmartRefreshLayout smart_refreshlayout;
    private RecyclerView content_rv;
    private LineGameAdapter gameAdapter;
    /**
     * The same list object is handed to LineGameAdapter, so onSuccess changes rows by editing this
     * list in place before notifying.
     */
    private List<GameInfo> gameListData;


    /**
     * Bound to the main looper in onCreateView; onSuccess and finshLoading post their view and
     * list work here.
     */
    Handler handler;

    public InfoFragment() {
        // Required empty public constructor
    }


    public static InfoFragment newInstance(String param1, String param2) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.libtcl_fragment_info, container, false);

        smart_refreshlayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refreshlayout);
        content_rv = (RecyclerView) view.findViewById(R.id.content_rv);

        // Created before init, because load callbacks started by init post to it.
        handler = new Handler(getContext().getMainLooper());
        init();

        return view;
    }

    private void init() {
        if (mParam1.equals("0")) {
            AppWallNetwork.refreshApps(getContext(), mParam2, new WallAppCallback() {
                @Override
                public void onSuccess(final List<AppInfo> apps) {
                    // A detached fragment has no activity, so a late result is dropped instead of
                    // touching its views.
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WallAppAdapter wallAppAdapter = new WallAppAdapter(apps);
                            content_rv.setAdapter(wallAppAdapter);
                            // The app list is a single load, so pull-to-refresh and load-more are
                            // both switched off.
                            smart_refreshlayout.setEnableLoadmore(false);
                            smart_refreshlayout.setEnableRefresh(false);
                            content_rv.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
                        }
                    });
                }

                @Override
                public void onFail(String msg) {
                    DebugLogger.getInstance().error(msg);
                }
            });
        } else {
            // The first request is page 1 with size 10, matching the field page's start value and
            // the size laodPageData uses.
            AppWallNetwork.refreshGames(getContext(), 1, 10, new GameListCallback() {
                @Override
                public void onSuccess(int page, final List<GameInfo> list) {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Sets the list rather than appending; later pages go through this
                            // fragment's own onSuccess, which edits this list.
                            gameListData = list;
                            gameAdapter = new LineGameAdapter(gameListData);
                            content_rv.setAdapter(gameAdapter);
                            smart_refreshlayout.setEnableLoadmore(true);
                            smart_refreshlayout.setEnableRefresh(false);
                            content_rv.setLayoutManager(new LinearLayoutManager(getContext()));
                        }
                    });
                }

                @Override
                public void onFail(String msg) {
                    DebugLogger.getInstance().error(msg);
                }
            });
        }
        // Registered in both modes, though in app mode both gestures are disabled above.
        smart_refreshlayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                DebugLogger.getInstance().debug("onRefresh");
                // A refresh restarts at page 1, which makes onSuccess clear the old rows before
                // adding the new ones.
                page = 1;
                laodPageData();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                DebugLogger.getInstance().debug("onLoadmore");
                // The counter moves before the request; onFail moves it back. Example: page 2
                // becomes 3, and if that load fails it returns to 2.
                page++;
                laodPageData();
            }
        });
    }

    /**
     * Page number of the latest game request, starting at 1.
     */
    int page = 1;

    private void laodPageData() {
        // Results return to this fragment's onSuccess or onFail, not to the inline callback used
        // for the first page.
        AppWallNetwork.refreshGames(getContext(), page, 10, this);
    }

    /**
     * Stops both the refresh and load-more indicators 50 ms later, whichever was running; the
     * adapter is notified only when rows changed and the fragment is in game mode, the only mode
     * where gameAdapter exists.
     */
    private void finshLoading(final boolean loadDateToLocal) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                smart_refreshlayout.finishRefresh();
                smart_refreshlayout.finishLoadmore();
                if (loadDateToLocal && !mParam1.equals("0")) {
                    gameAdapter.notifyDataSetChanged();
                }
            }
        }, 50);
    }

    @Override
    public void onFail(String msg) {
        // Never drops below 1, so a failed first page leaves page at 1.
        if (page > 1) {
            page -= 1;
        }
        finshLoading(false);
    }

    /**
     * The page argument shadows the field and comes from the callback; app mode ignores results,
     * and an empty list only stops the indicators without stepping the page back.
     */
    @Override
    public void onSuccess(final int page, final List<GameInfo> list) {
        if (!mParam1.equals("0")) {
            if (list == null || list.size() == 0) {
                finshLoading(false);
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // No first page yet: the same as a failed load.
                    if (gameListData == null) {
                        onFail(null);
                        return;
                    }
                    // Page 1 replaces the rows and later pages append: ten rows plus a ten-row
                    // page 2 gives twenty.
                    if (page == 1) {
                        gameListData.clear();
                    }
                    gameListData.addAll(list);
                    finshLoading(true);
                }
            });
        }
    }

}
