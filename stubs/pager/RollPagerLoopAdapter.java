package pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

/**
 * Stand-in for RollViewPager's loop adapter: repeats the getRealCount() pages so a RollPagerView
 * can scroll on past the last one to the first; getView gets the real position.
 */
public abstract class RollPagerLoopAdapter extends PagerAdapter {

    static final int LOOPS = 1000;

    private final RollPagerView rollPagerView;

    public RollPagerLoopAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    public abstract View getView(ViewGroup container, int position);

    protected abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        // With two or more pages this stub reports 1000 times the real count, so looping ends
        // after 1000 rounds, unlike the library's Integer.MAX_VALUE.
        return real > 1 ? real * LOOPS : real;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        rollPagerView.onPagesChanged(getRealCount());
    }
}
