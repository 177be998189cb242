/*
 * Each time it runs, moves ChallengesFragment's view pager to the next page with smooth scrolling.
 */
package app.challenges;

public final class SliderRunnable implements Runnable {

    public final ChallengesFragment fragment;

    public SliderRunnable(ChallengesFragment challengesFragment) {
        this.fragment = challengesFragment;
    }

    @Override
    public final void run() {
        ChallengesFragment fragment = this.fragment;
        // Wrap around to the first page after the last one
        if (fragment.sliderPosition == fragment.sliderCount) {
            fragment.sliderPosition = 0;
        }
        // Shows the current position and then increments it; with sliderCount 3, the pages shown
        // go 0, 1, 2 and then 0 again.
        fragment.getChallengesItemViewPager().setCurrentItem(fragment.sliderPosition++, true);
    }

}
