/*
 * Shows a video list screen: a horizontal row of previously watched videos, and a three-column
 * grid filled from the first two pages of the play list. Each onResume scrolls to the top and
 * starts a pull refresh. The refresh listener bumps the refreshes counter, empties both lists and
 * calls initData, which reads the saved history ids and sends one request per id plus one per
 * page. Replies are appended to the lists behind the two adapters, and a reply is dropped if a
 * later refresh has started since its request. Tapping an item opens VideoDetailActivity with that
 * item's id.
 */
package com.gartadex.dog.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.gartadex.dog.R;
import com.gartadex.dog.activitys.VideoDetailActivity;
import com.gartadex.dog.beans.HistoryRecordBean;
import com.gartadex.dog.beans.PlayBean;
import com.gartadex.dog.beans.PlayDetailBean;
import com.gartadex.dog.net.Api;
import com.gartadex.dog.utils.RecyUtils;
import com.gartadex.dog.utils.baserecycler.GlideUtils;
import com.gartadex.dog.utils.baserecycler.RecyclerAdapter;
import com.gartadex.dog.utils.baserecycler.RecyclerViewHolder;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.utils.SPUtil;

import java.util.ArrayList;

public class VideoTeachingFrg extends BaseFragment {


    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.data_recy)
    RecyclerView dataRecy;
    @BindView(R.id.history_recy)
    RecyclerView hisRecyclerView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    /**
     * Each adapter wraps its list directly, so appends and clears show once notifyDataSetChanged
     * is called.
     */
    private RecyclerAdapter<PlayDetailBean> hisPlayBeanRecyclerAdapter;
    private RecyclerAdapter<PlayBean.DataBean> playBeanRecyclerAdapter;
    private ArrayList<PlayDetailBean> hisPlayBeans = new ArrayList<>();
    private ArrayList<PlayBean.DataBean> playBeans = new ArrayList<>();
    /** Counts the refreshes, so replies to an earlier one are dropped. */
    private int refreshes;

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_video_teach_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        initView();
    }


    private void initData() {
        // Snapshots the counter for this round. Example: resuming twice makes refreshes 1 and then
        // 2, and the second refresh clears the lists. A late reply carrying round 1 then fails
        // round != refreshes and is not appended a second time.
        final int round = refreshes;
        // History is a HistoryRecordBean stored as JSON. The history row is hidden when that
        // string is empty, when parsing gives null, or when the id list is null or empty.
        String history = SPUtil.getString(mContext, "history", "history_key");
        if (!TextUtils.isEmpty(history)) {
            HistoryRecordBean historyRecord = new Gson().fromJson(history, HistoryRecordBean.class);
            if (historyRecord != null) {
                ArrayList<String> historyIdList = historyRecord.getHistoryIdList();
                if (historyIdList != null && historyIdList.size() > 0) {
                    hisRecyclerView.setVisibility(View.VISIBLE);
                    // Sends one playDetail request per saved id, and items are appended in the
                    // order their callbacks run.
                    for (String s : historyIdList) {
                        api.playDetail(s, new IBaseRequestImp<PlayDetailBean>() {
                            @Override
                            public void onRequestSuccess(PlayDetailBean playDetailBean) {
                                if (round != refreshes) return;
                                hisPlayBeans.add(playDetailBean);
                                hisPlayBeanRecyclerAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    hisRecyclerView.setVisibility(View.GONE);
                }
            } else {
                hisRecyclerView.setVisibility(View.GONE);
            }
        } else {
            hisRecyclerView.setVisibility(View.GONE);
        }
        // Pages 1 and 2 are both requested, and their data goes into one list, so the grid shows
        // both pages together.
        for (int i = 1; i <= 2; i++) {
            api.playList(i, new IBaseRequestImp<PlayBean>() {
                @Override
                public void onRequestSuccess(PlayBean playBean) {
                    if (round != refreshes) return;
                    playBeans.addAll(playBean.getData());
                    playBeanRecyclerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolls to the top, then calls autoRefresh, which triggers the OnRefreshListener set in
        // initView and so reloads everything on each resume.
        scrollview.scrollTo(0, 0);
        refresh.autoRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again after it was hidden only resets the scroll; unlike onResume,
        // it does not reload.
        if (!hidden) {
            scrollview.scrollTo(0, 0);
        }
    }

    private void initView() {
        hisPlayBeanRecyclerAdapter = new RecyclerAdapter<PlayDetailBean>(hisPlayBeans) {
            @Override
            protected void bindData(RecyclerViewHolder recyclerViewHolder, PlayDetailBean dataBean, int position) {
                ImageView vodImg = recyclerViewHolder.findViewById(R.id.video_img);
                recyclerViewHolder.setText(R.id.name_tv, dataBean.getName());
                GlideUtils.loadRoundCenterImage(vodImg, "https://www.media-host.example/" + dataBean.getPic());
            }

            @Override
            protected int getLayoutIdType(int i) {
                return R.layout.adapter_video;
            }
        };
        // Uses a horizontal layout for the history row; the play list below uses a three-column
        // grid.
        RecyUtils.setRyLayoutManagerHor(hisRecyclerView, mContext);
        hisRecyclerView.setAdapter(hisPlayBeanRecyclerAdapter);
        hisPlayBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Position i indexes hisPlayBeans directly, which stays in step with the adapter
                // because both share the same list.
                VideoDetailActivity.startActivity(mContext, String.valueOf(hisPlayBeans.get(i).getId()));
            }
        });

        playBeanRecyclerAdapter = new RecyclerAdapter<PlayBean.DataBean>(playBeans) {
            @Override
            protected void bindData(RecyclerViewHolder recyclerViewHolder, PlayBean.DataBean dataBean, int position) {
                ImageView vodImg = recyclerViewHolder.findViewById(R.id.video_img);
                recyclerViewHolder.setText(R.id.name_tv, dataBean.getName());
                GlideUtils.loadRoundCenterImage(vodImg, "https://www.media-host.example/" + dataBean.getPic());
            }

            @Override
            protected int getLayoutIdType(int i) {
                return R.layout.data_video;
            }
        };
        RecyUtils.setRyLaSpanCount(dataRecy, mContext, 3);
        dataRecy.setAdapter(playBeanRecyclerAdapter);
        playBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                VideoDetailActivity.startActivity(mContext, String.valueOf(playBeans.get(i).getId()));
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Order matters. The counter goes up first, so replies still pending from the last
                // round are discarded. The lists are then cleared and notified, so the views empty
                // before new replies arrive. finishRefresh runs at once rather than waiting for
                // the replies.
                refreshes++;
                hisPlayBeans.clear();
                playBeans.clear();
                hisPlayBeanRecyclerAdapter.notifyDataSetChanged();
                playBeanRecyclerAdapter.notifyDataSetChanged();
                initData();
                refreshLayout.finishRefresh();
            }
        });
    }

    @OnClick({R.id.history_click, R.id.sel_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.history_click:
                break;
            case R.id.sel_click:
                break;
        }
    }
}
