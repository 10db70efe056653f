/*
 * Reports single taps on RecyclerView rows. onInterceptTouchEvent finds the child under each event
 * and passes the event to a GestureDetector whose listener returns true only on a single tap-up.
 * It then calls the listener with that child and its adapter position and consumes the event.
 */
package app.imaging;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public GestureDetector gestureDetector;
    public  OnItemClickListener listener;


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerTouchListener(Context context, OnItemClickListener listener) {
        this.listener=listener;

        // Other gestures keep SimpleOnGestureListener's default of false, so only tap-ups are
        // reported.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a child without an
            // adapter position, and that value is passed on unchanged.
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

}
