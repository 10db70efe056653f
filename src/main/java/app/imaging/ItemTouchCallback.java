/*
 * Connects a RecyclerView's ItemTouchHelper to an ItemTouchListener. Rows are dragged after a long
 * press in any of four directions, and swiping is off. Moves are forwarded for any row, while drag
 * start and drag end are forwarded only for PhotoEditAdapter.PhotoViewHolder rows.
 */
package app.imaging;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PhotoEditAdapter;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final ItemTouchListener listener;

    public ItemTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Allows all four drag directions and sets a swipe mask of 0, in line with
        // isItemViewSwipeEnabled returning false.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating, and the
        // listener receives that value unchanged. Returning true makes ItemTouchHelper treat the
        // move as done.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag or swipe is reported, and only for
        // PhotoViewHolder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof PhotoEditAdapter.PhotoViewHolder) {
            listener.onItemSelected((PhotoEditAdapter.PhotoViewHolder) viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * Not reached while the swipe flags are 0.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super resets the dragged view before the listener is told the drag has ended.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof PhotoEditAdapter.PhotoViewHolder) {
            listener.onItemClear((PhotoEditAdapter.PhotoViewHolder) viewHolder);
        }
    }

    public interface ItemTouchListener {
        void onItemMove(int fromPosition, int toPosition);

        void onItemSelected(PhotoEditAdapter.PhotoViewHolder viewHolder);

        void onItemClear(PhotoEditAdapter.PhotoViewHolder viewHolder);
    }

}
