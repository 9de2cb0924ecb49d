// Stand-in for recyclerview-animators' jp.wasabeef.recyclerview.animators.FadeInLeftAnimator (the
// served 1.x builds on the pre-23.1 ItemAnimator; 4.x is AndroidX): on recyclerview-v7's
// DefaultItemAnimator, added items fade in while sliding in from the left; removals, moves and
// changes animate as in DefaultItemAnimator.
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class FadeInLeftAnimator extends DefaultItemAnimator {
    /** Added items start this fraction of the window's width to the left. */
    private static final float START_OFFSET = 0.25f;

    private final List<RecyclerView.ViewHolder> mPendingAdditions =
            new ArrayList<RecyclerView.ViewHolder>();
    private final List<RecyclerView.ViewHolder> mAddAnimations =
            new ArrayList<RecyclerView.ViewHolder>();
    private boolean mRemovalsPending;
    private boolean mMovesPending;
    private boolean mChangesPending;

    @Override public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        View view = holder.itemView;
        view.setAlpha(0f);
        view.setTranslationX(-view.getRootView().getWidth() * START_OFFSET);
        mPendingAdditions.add(holder);
        return true;
    }

    /**
     * Removed items only fade out here, as in DefaultItemAnimator; in the library's
     * FadeInLeftAnimator they also slide a quarter of the window's width to the left while fading.
     */
    @Override public boolean animateRemove(RecyclerView.ViewHolder holder) {
        boolean pending = super.animateRemove(holder);
        mRemovalsPending |= pending;
        return pending;
    }

    @Override public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY,
            int toX, int toY) {
        boolean pending = super.animateMove(holder, fromX, fromY, toX, toY);
        mMovesPending |= pending;
        return pending;
    }

    @Override public boolean animateChange(RecyclerView.ViewHolder oldHolder,
            RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
        boolean pending = super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY);
        mChangesPending |= pending;
        return pending;
    }

    @Override public void runPendingAnimations() {
        // As in DefaultItemAnimator, additions wait until removals and then moves and changes are
        // done.
        long delay = (mRemovalsPending ? getRemoveDuration() : 0)
                + Math.max(mMovesPending ? getMoveDuration() : 0,
                mChangesPending ? getChangeDuration() : 0);
        mRemovalsPending = false;
        mMovesPending = false;
        mChangesPending = false;
        super.runPendingAnimations();

        List<RecyclerView.ViewHolder> additions =
                new ArrayList<RecyclerView.ViewHolder>(mPendingAdditions);
        mPendingAdditions.clear();
        for (RecyclerView.ViewHolder holder : additions) {
            animateAddImpl(holder, delay);
        }
    }

    private void animateAddImpl(final RecyclerView.ViewHolder holder, long delay) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        mAddAnimations.add(holder);
        animation.alpha(1f).translationX(0f)
                .setDuration(getAddDuration())
                .setStartDelay(delay)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override public void onAnimationStart(Animator animator) {
                        dispatchAddStarting(holder);
                    }

                    @Override public void onAnimationCancel(Animator animator) {
                        view.setAlpha(1f);
                        view.setTranslationX(0f);
                    }

                    @Override public void onAnimationEnd(Animator animator) {
                        animation.setListener(null);
                        animation.setStartDelay(0);
                        mAddAnimations.remove(holder);
                        dispatchAddFinished(holder);
                        if (!isRunning()) {
                            dispatchAnimationsFinished();
                        }
                    }
                }).start();
    }

    @Override public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        if (mPendingAdditions.remove(holder)) {
            view.setAlpha(1f);
            view.setTranslationX(0f);
            dispatchAddFinished(holder);
        }
        // Cancelling a running add ends it through its listener.
        super.endAnimation(holder);
    }

    @Override public void endAnimations() {
        for (int i = mPendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = mPendingAdditions.remove(i);
            holder.itemView.setAlpha(1f);
            holder.itemView.setTranslationX(0f);
            dispatchAddFinished(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<RecyclerView.ViewHolder>(mAddAnimations)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
        // DefaultItemAnimator reports the end only when its own animations were running.
        dispatchAnimationsFinished();
    }

    @Override public boolean isRunning() {
        return !mPendingAdditions.isEmpty() || !mAddAnimations.isEmpty() || super.isRunning();
    }
}
