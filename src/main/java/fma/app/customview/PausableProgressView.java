/*
 * A progress bar segment whose front view grows horizontally from 0 to full width over a set
 * duration, reporting its start and end through ProgressCallback with its position. Pausing is
 * tracked as a set of StoryPauseReason values, and the bar only moves again once every reason has
 * been removed. A LIFECYCLE pause drops the animation and marks the segment to restart. Resuming
 * with STORY_ORDER or LIFECYCLE also restarts it from zero; any other reason continues from the
 * frozen point. cancelProgressAnimation clears both the reason set and the restart flag.
 */
package fma.app.customview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import fma.app.R;
import fma.app.enums.StoryPauseReason;

import java.util.HashSet;
import java.util.Set;

public final class PausableProgressView extends FrameLayout
{
    private View frontProgress;
    private View maxProgress;

    private PausableScaleAnimation animation;
    private ProgressCallback callback;
    private long duration = 2000L;

    /**
     * A set, so pausing twice for the same reason needs only one resume for that reason.
     */
    private Set<StoryPauseReason> pauseReasons = new HashSet<>();

    /**
     * Set only by a LIFECYCLE pause, so that the next resume that empties the set rebuilds the
     * animation instead of resuming the one that was discarded.
     */
    private boolean restartOnResume = false;

    private int position = 0;

    public PausableProgressView (Context context, int position)
    {
        this(context, null);
        // Used as the index in every callback.
        this.position = position;
    }

    public PausableProgressView (Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PausableProgressView (Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.pausable_progress, this);

        frontProgress = findViewById(R.id.front_progress);
        maxProgress = findViewById(R.id.max_progress);
    }

    private void start ()
    {
        maxProgress.setVisibility(View.GONE);

        // Also clears the pause reasons and the restart flag, so start always begins unpaused.
        cancelProgressAnimation();
        // Scales X from 0 to 1 around x=0, so the bar fills from its left edge while Y stays at 1.
        animation = new PausableScaleAnimation(0, 1, 1, 1, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0);

        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart (Animation animation)
            {
                frontProgress.setVisibility(View.VISIBLE);

                if (PausableProgressView.this.callback != null)
                {
                    PausableProgressView.this.callback.onStarted(position);
                }

                // A pause that arrives after start() but before the first frame only adds a
                // reason. This applies that reason once the animation really begins.
                if (!PausableProgressView.this.pauseReasons.isEmpty() && animation instanceof PausableScaleAnimation)
                {
                    ((PausableScaleAnimation) animation).pause();
                }
            }

            @Override
            public void onAnimationEnd (Animation animation)
            {
                frontProgress.setVisibility(View.INVISIBLE);

                if (PausableProgressView.this.callback != null)
                {
                    PausableProgressView.this.callback.onFinished(position);
                }
            }

            @Override
            public void onAnimationRepeat (Animation animation)
            {
            }
        });

        // Keeps the final full-width scale once the animation ends.
        animation.setFillAfter(true);
        frontProgress.startAnimation(animation);
    }

    private void setPauseReasons (StoryPauseReason reason)
    {
        this.pauseReasons.add(reason);
    }

    /**
     * Removes the listener before cancelling, so a cancelled animation never reports onFinished.
     */
    public void cancelProgressAnimation ()
    {
        this.pauseReasons.clear();
        this.restartOnResume = false;

        if (animation != null)
        {
            animation.setAnimationListener(null);
            animation.cancel();
            animation = null;
        }
    }

    public void pause (StoryPauseReason reason)
    {
        this.setPauseReasons(reason);

        if (StoryPauseReason.LIFECYCLE == reason)
        {
            // hideAndClear cancels the animation and so empties the set; the reasons are copied
            // first and restored afterwards so that other pending pauses still block a resume.
            Set<StoryPauseReason> kept = new HashSet<>(this.pauseReasons);
            this.hideAndClear();
            this.pauseReasons.addAll(kept);
            this.restartOnResume = true;
            return;
        }

        // hasStarted guards against pausing before there is a start time; that earlier case is
        // handled in onAnimationStart.
        if (animation != null && animation.hasStarted())
        {
            animation.pause();
        }
    }

    public void resume (StoryPauseReason reason)
    {
        this.pauseReasons.remove(reason);

        if (this.pauseReasons.isEmpty())
        {
            // These two reasons, or an earlier LIFECYCLE pause, restart the segment from zero. Any
            // other reason continues from where the bar stopped, and does nothing if no animation exists.
            if (StoryPauseReason.STORY_ORDER == reason || StoryPauseReason.LIFECYCLE == reason || this.restartOnResume)
            {
                start();
            }
            else
            {
                if (animation != null)
                {
                    animation.resume();
                }
            }
        }
    }

    public void resetProgress ()
    {
        maxProgress.setVisibility(View.VISIBLE);

        if (animation != null)
        {
            cancelProgressAnimation();
        }
    }

    public void hideAndClear ()
    {
        maxProgress.setVisibility(View.GONE);

        if (animation != null)
        {
            cancelProgressAnimation();
        }
    }

    public void setCallback (ProgressCallback callback)
    {
        this.callback = callback;
    }

    public void setDuration (long duration)
    {
        this.duration = duration;
    }

    interface ProgressCallback
    {
        void onStarted (int position);

        void onFinished (int position);
    }

    private class PausableScaleAnimation extends ScaleAnimation
    {
        private long elapsedTime = 0;
        private boolean paused = false;

        PausableScaleAnimation (float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue)
        {
            super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }

        /**
         * Resets elapsedTime to 0 as a marker, so the next frame records how far the animation had
         * run.
         */
        void pause ()
        {
            if (this.paused)
            {
                return;
            }

            this.elapsedTime = 0;
            this.paused = true;
        }

        void resume ()
        {
            if (this.paused)
            {
                // Moves the start time back by the frozen elapsed time. For example, frozen at
                // 500ms and resumed at uptime 3000, the start becomes 2500 and the remaining
                // 1500ms of a 2000ms run follow.
                this.setStartTime(SystemClock.uptimeMillis() - this.elapsedTime);
            }
            this.paused = false;
        }

        // While paused, keeps shifting the start time so the progress stays put
        @Override
        public boolean getTransformation (long currentTime, Transformation outTransformation, float scale)
        {
            // On the first frame after pausing this records the progress made so far. With a
            // 2000ms duration started at 1000, a frame at 1500 records 500.
            if (this.paused && this.elapsedTime == 0)
            {
                this.elapsedTime = currentTime - getStartTime();
            }

            if (this.paused)
            {
                // Pins the start time at currentTime minus the recorded time, so every paused
                // frame computes the same fraction: 500 of 2000 stays at a scale of 0.25.
                this.setStartTime(currentTime - this.elapsedTime);
            }
            return super.getTransformation(currentTime, outTransformation, scale);
        }
    }
}
