/*
 * Shows nine dog clips in a RecyclerView, each pairing a drawable thumbnail, a title and a raw
 * video resource, and plays a clip through one shared MediaPlayer when its play icon is tapped.
 * viewCreated first creates a player for one fixed clip. It then builds the adapter in initView,
 * and only after that does initData fill videoArray and notify the adapter. Each tap releases the
 * current player and replaces mMediaPlayer with a new one for the tapped item, and onDestroyView
 * releases whichever player is held last.
 */
package com.gartadex.dog.fragments

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gartadex.dog.R
import com.gartadex.dog.beans.VideoBean
import com.gartadex.dog.net.Api
import com.gartadex.dog.utils.RecyUtils
import com.gartadex.dog.utils.baserecycler.RecyclerAdapter
import com.gartadex.dog.utils.baserecycler.RecyclerViewHolder

class VideoFragment : BaseFragment() {
    lateinit var videoAdapter : RecyclerAdapter<VideoBean>
    /**
     * The adapter is given this same list, and initData appends to it after the adapter exists, so
     * the rows appear only once notifyDataSetChanged runs.
     */
    private val videoArray : ArrayList<VideoBean> = ArrayList()
    /**
     * These three arrays are read by the same index in initData, whose loop runs over dogImgArr's
     * indices, so they must stay the same length or a shorter one throws an index error.
     */
    private val dogImgArr = arrayOf(R.drawable.dog_icon1,R.drawable.dog_icon2,R.drawable.dog_icon3
        ,R.drawable.dog_icon4,R.drawable.dog_icon5,R.drawable.dog_icon6,R.drawable.dog_icon7
        ,R.drawable.dog_icon8,R.drawable.dog_icon9)
    private val dogVideoArr = arrayOf(R.raw.dog_video_1,R.raw.dog_video_2,R.raw.dog_video_3
        ,R.raw.dog_video_4,R.raw.dog_video_5,R.raw.dog_video_6,R.raw.dog_video_7,R.raw.dog_video_8
        ,R.raw.dog_video_9)
    private val dogTitleArr = arrayOf("开心","不安","狂躁","凶猛","有人","受伤","和平","委屈","激动")

    /**
     * Every row's click listener shares this one field, and it is set in viewCreated before any
     * row is bound.
     */
    public var mMediaPlayer : MediaPlayer ?= null
    override fun getLayoutId(): Int {
        return R.layout.frg_video_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        mMediaPlayer = MediaPlayer.create(mContext, R.raw.dog_video_5)
        initView()
        initData()
    }

    private fun initData() {
        for (i in dogImgArr.indices) {
            videoArray.add(VideoBean(dogImgArr[i],dogTitleArr[i],dogVideoArr[i]))
        }
        videoAdapter.notifyDataSetChanged()
    }

    private fun initView() {
        // The listeners read mMediaPlayer through the fragment on each tap, so they act on the
        // current player, not the one held when the row was bound.
        videoAdapter = object : RecyclerAdapter<VideoBean>(videoArray){
            override fun bindData(holder: RecyclerViewHolder?, item: VideoBean?, position: Int) {
                val videoImg = holder?.findViewById<ImageView>(R.id.video_img)
                val playClick = holder?.findViewById<ImageView>(R.id.play_click)
                playClick?.setOnClickListener(object : View.OnClickListener{ //播放所选视频
                    override fun onClick(p0: View?) {
                        // A player that is playing is stopped and released first, and then a new
                        // one is created for the tapped item's raw resource.
                        if (mMediaPlayer?.isPlaying!!) mMediaPlayer?.stop()
                        mMediaPlayer?.release()
                        // If the item or its videoUrl is null, mMediaPlayer becomes null and the
                        // start call below does nothing.
                        mMediaPlayer = item?.videoUrl?.let { MediaPlayer.create(mContext, it) }
                        mMediaPlayer?.start()
                    }
                })
                if (videoImg != null) {
                    Glide.with(mContext).load(item?.img).into(videoImg)
                }
                holder?.setText(R.id.name_tv,item?.name)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_video
            }
        }

        RecyUtils.setRyLaSpanCount(requireView().findViewById(R.id.recyclerView),mContext,3)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = videoAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the player held now needs releasing, since each tap already released the one before
        // it.
        mMediaPlayer?.release()
    }

}
