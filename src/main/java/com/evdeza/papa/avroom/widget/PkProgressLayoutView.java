/*
 * Draws a PK round's blue-versus-red score bar, the top-three avatars of each team and the round
 * clock, and tells a PkProgressListener which side leads. setScores stores both totals and splits
 * the bar width, and setRankingListData feeds it together with the avatars from a
 * FindPkRankingListBean. The clock runs either from startCountDown, which owns a
 * CharmCountdownTimer, or from setStaticTime, which cancels that timer. The timer's finish (for
 * the room owner only) and setStaticTime both call notifyScoreResult, which compares the last
 * stored scores.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.reactnative.RNPKRankViewActivity;
import com.evdeza.papa.utils.CharmCountdownTimer;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.ScreenUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.room.bean.FindPkRankingListBean;

public class PkProgressLayoutView extends LinearLayout {

    private Context context;
    private RelativeLayout blueLayout;
    private CircleImageView blueFirst;
    private CircleImageView blueSecond;
    private CircleImageView blueThird;
    private RelativeLayout redLayout;
    private CircleImageView redThird;
    private CircleImageView redSecond;
    private CircleImageView redFirst;
    private TextView timeText;
    private ImageView redProgress;
    private ImageView blueProgress;
    private TextView blueIntegral;
    private TextView redIntegral;
    //蓝队的分数
    private int leftScore;
    //红队的分数
    private int rightScore;
    /**
     * Lower limit in px for the blue bar width, applied after the 20–80% clamp.
     */
    private int minBarWidth = DensityUtils.dpToPx(50f);
    /**
     * Width shared by both bars: the screen width minus 36dp, fixed when the view is constructed.
     */
    private int totalBarWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(36f);
    /**
     * At most one timer is live; it is cancelled before being replaced, in setStaticTime, and on
     * detach.
     */
    private CharmCountdownTimer countDownTimer;
    private PkProgressListener progressListener;

    /**
     * onEven is also sent when a countdown starts and from showFinalTime; otherwise the calls come
     * from notifyScoreResult.
     */
    public interface PkProgressListener {
        //红队分数更高
        void onRedLead();
        //分数相同
        void onEven();
        //蓝队分数更高
        void onBlueLead();
    }

    public PkProgressLayoutView(Context context) {
        this(context, null);
    }

    public PkProgressLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkProgressLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setOnendPkListener(PkProgressListener listener) {
        progressListener = listener;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_pk_progress_view, this);
        blueLayout = view.findViewById(R.id.layout_blue_top_three);
        blueFirst = view.findViewById(R.id.iv_top_blue_first);
        blueSecond = view.findViewById(R.id.iv_top_blue_second);
        blueThird = view.findViewById(R.id.iv_top_blue_third);
        redLayout = view.findViewById(R.id.layout_red_top_three);
        redThird = view.findViewById(R.id.iv_top_red_third);
        redSecond = view.findViewById(R.id.iv_top_red_second);
        redFirst = view.findViewById(R.id.iv_top_red_first);
        timeText = view.findViewById(R.id.tv_time);
        redProgress = view.findViewById(R.id.iv_red_progress);
        blueProgress = view.findViewById(R.id.iv_blue_progress);
        blueIntegral = view.findViewById(R.id.tv_blue_integral);
        redIntegral = view.findViewById(R.id.tv_red_integral);
        // Tapping either top-three group opens the rank screen, passing 1 for the blue group and 0
        // for the red group.
        blueLayout.setOnClickListener(
                v -> RNPKRankViewActivity.launch(this.context, 1)
        );
        redLayout.setOnClickListener(
                v -> RNPKRankViewActivity.launch(this.context, 0)
        );
    }

    /**
     * Does nothing for a null bean. Scores are always applied; avatars change only when
     * blueRankList is non-null, and in that case a null redRankList hides all three red avatars.
     */
    public void setRankingListData(FindPkRankingListBean rankBean) {
        if (rankBean != null) {
            //设置总积分
            setScores(rankBean.blueTotal, rankBean.redTotal);
            if (rankBean.blueRankList != null) {
                //蓝色前三
                String blueFirstStr = "";
                String blueSecondStr = "";
                String blueThirdStr = "";
                // Only the first three entries are used; a shorter list leaves the rest empty,
                // which hides those avatars below.
                for (int i = 0; i < rankBean.blueRankList.size(); i++) {
                    if (i == 0) {
                        blueFirstStr = rankBean.blueRankList.get(i);
                    } else if (i == 1) {
                        blueSecondStr = rankBean.blueRankList.get(i);
                    } else if (i == 2) {
                        blueThirdStr = rankBean.blueRankList.get(i);
                    }
                }
                //红色前三
                String redFirstStr = "";
                String redSecondStr = "";
                String redThirdStr = "";
                for (int i = 0; rankBean.redRankList != null && i < rankBean.redRankList.size(); i++) {
                    if (i == 0) {
                        redFirstStr = rankBean.redRankList.get(i);
                    } else if (i == 1) {
                        redSecondStr = rankBean.redRankList.get(i);
                    } else if (i == 2) {
                        redThirdStr = rankBean.redRankList.get(i);
                    }
                }
                // The view fields take the entries in reverse order: blueFirst shows the third
                // entry and blueThird the first, and the red views below follow the same pattern.
                if (!TextUtils.isEmpty(blueThirdStr)) {
                    blueFirst.setVisibility(VISIBLE);
                    ImageLoader.loadImage(blueThirdStr, blueFirst);
                } else {
                    blueFirst.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(blueSecondStr)) {
                    blueSecond.setVisibility(VISIBLE);
                    ImageLoader.loadImage(blueSecondStr, blueSecond);
                } else {
                    blueSecond.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(blueFirstStr)) {
                    blueThird.setVisibility(VISIBLE);
                    ImageLoader.loadImage(blueFirstStr, blueThird);
                } else {
                    blueThird.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(redFirstStr)) {
                    redThird.setVisibility(VISIBLE);
                    ImageLoader.loadImage(redFirstStr, redThird);
                } else {
                    redThird.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(redSecondStr)) {
                    redSecond.setVisibility(VISIBLE);
                    ImageLoader.loadImage(redSecondStr, redSecond);
                } else {
                    redSecond.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(redThirdStr)) {
                    redFirst.setVisibility(VISIBLE);
                    ImageLoader.loadImage(redThirdStr, redFirst);
                } else {
                    redFirst.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Shows a fixed time, resets the bar to an even split with both totals at 0, and reports
     * onEven; any running timer is left as it is.
     */
    public void showFinalTime(String timeStr) {
        timeText.setText(timeStr);
        setScores(0, 0);
        if (progressListener != null) {
            progressListener.onEven();
        }
    }

    /**
     * Computes blue's share of the total, treating equal scores (including 0 and 0) as half so no
     * division by zero happens. The share is clamped to 20–80%: blue 90 and red 10 gives 0.9, cut
     * to 0.8, so the blue bar takes 80% of totalBarWidth but never less than minBarWidth. The red
     * bar starts 30 px before the end of the blue bar, so the two overlap.
     */
    public void setScores(int blueScore, int redScore) {
        leftScore = blueScore;
        rightScore = redScore;
        float blueProgressPre = blueScore == redScore
                ? 0.5f
                : blueScore * 1.0f / (blueScore + redScore);
        if (blueProgressPre > 0.8) {
            blueProgressPre = 0.8f;
        } else if (blueProgressPre < 0.2) {
            blueProgressPre = 0.2f;
        }
        int blueBarWidth = (int) (totalBarWidth * blueProgressPre);
        blueBarWidth = blueBarWidth < minBarWidth ? minBarWidth : blueBarWidth;
        RelativeLayout.LayoutParams bluelayoutParams =
                (RelativeLayout.LayoutParams) blueProgress.getLayoutParams();
        bluelayoutParams.width = blueBarWidth;
        blueProgress.setLayoutParams(bluelayoutParams);

        RelativeLayout.LayoutParams redlayoutParams =
                (RelativeLayout.LayoutParams) redProgress.getLayoutParams();
        redlayoutParams.leftMargin = blueBarWidth - 30;
        redProgress.setLayoutParams(redlayoutParams);
        blueIntegral.setText(String.valueOf(blueScore));
        redIntegral.setText(String.valueOf(redScore));
    }

    /**
     * A duration of zero or less only shows 00:00 and returns, with no timer and no listener call.
     * Otherwise it reports onEven, replaces any earlier timer and starts a new one, and each tick
     * shows the time followed by the timeText suffix. Only when isRoomOwner is true does the
     * finish call notifyScoreResult.
     */
    public void startCountDown(long second, String timeText, boolean isRoomOwner) {
        if (second <= 0) {
            this.timeText.setText("00:00");
            return;
        }
        if (progressListener != null) {
            progressListener.onEven();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CharmCountdownTimer(second);
        countDownTimer.setListener(
                (time, isFinished) -> {
                    this.timeText.setText(time + timeText);
                    if (isRoomOwner) {
                        if (isFinished) {
                            notifyScoreResult();
                        }
                    }
                }
        );
        countDownTimer.start();
    }

    /**
     * Compares the scores last stored by setScores: blue higher gives onBlueLead, red higher gives
     * onRedLead, and equal gives onEven; nothing happens without a listener.
     */
    private void notifyScoreResult() {
        if (leftScore > rightScore) {
            if (progressListener != null) {
                progressListener.onBlueLead();
            }
        } else if (leftScore < rightScore) {
            if (progressListener != null) {
                progressListener.onRedLead();
            }
        } else {
            if (progressListener != null) {
                progressListener.onEven();
            }
        }
    }

    /**
     * Stops any countdown, shows the given time and reports the current outcome right away,
     * whether or not the caller is the room owner.
     */
    public void setStaticTime(String timePoint) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        this.timeText.setText(timePoint);
        notifyScoreResult();
    }
}
