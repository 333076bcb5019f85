/*
 * Reads the video id from the "id" extra and fetches its detail through Api.playDetail. If the
 * request succeeds, it fills in the name and picture, keeps the play URL and records the id in the
 * watch history. The history is a HistoryRecordBean stored as JSON in SPUtil under
 * history/history_key.
 */
package com.gartadex.dog.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartadex.dog.R;
import com.gartadex.dog.beans.HistoryRecordBean;
import com.gartadex.dog.beans.PlayDetailBean;
import com.gartadex.dog.net.Api;
import com.gartadex.dog.utils.baserecycler.GlideUtils;
import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.utils.SPUtil;

/**
 * One video's name and picture; it goes into the watch history, and the play button plays it.
 */
public class VideoDetailActivity extends BaseActivity {
    /**
     * Null until playDetail succeeds; the play button checks it.
     */
    private String url;

    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        String id = getIntent().getStringExtra("id");
        findViewById(R.id.back_click).setOnClickListener(v -> finish());
        findViewById(R.id.play_click).setOnClickListener(v -> {
            // A tap before the detail loads, or after the server sends an empty url, does nothing.
            if (!TextUtils.isEmpty(url)) {
                VideoActivity.startActivity(mContext, url);
            }
        });
        api.playDetail(id, new IBaseRequestImp<PlayDetailBean>() {
            @Override
            public void onRequestSuccess(PlayDetailBean playDetailBean) {
                url = playDetailBean.getUrl();
                ((TextView) findViewById(R.id.name_tv)).setText(playDetailBean.getName());
                // pic is appended to the fixed host prefix, so a pic of "a.jpg" loads that file
                // from the host's root.
                GlideUtils.loadRoundCenterImage(findViewById(R.id.video_img),
                        "https://www.media-host.example/" + playDetailBean.getPic());
                // Only a successful load writes the history, so an id that fails to load never
                // enters it.
                addHistory(id);
            }
        });
    }

    /**
     * Puts id first in the watch history, dropping its earlier place.
     */
    private void addHistory(String id) {
        String history = SPUtil.getString(mContext, "history", "history_key");
        // An empty stored string starts a fresh record; otherwise the saved JSON is parsed back.
        HistoryRecordBean record = TextUtils.isEmpty(history)
                ? new HistoryRecordBean() : new Gson().fromJson(history, HistoryRecordBean.class);
        // Removing the id first keeps each id only once. With [5, 3, 7] and id 3, the list becomes
        // [3, 5, 7].
        record.getHistoryIdList().remove(id);
        record.getHistoryIdList().add(0, id);
        // Writes the whole record back as JSON, replacing the stored one.
        SPUtil.save(mContext, "history", "history_key", new Gson().toJson(record));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_video_detail_layout;
    }

    @Override
    public View getTitleView() {
        return null;
    }
}
