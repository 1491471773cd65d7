package com.garbedor.zgtxmall.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * GridView whose items can be reordered by dragging: a long press picks an item up (the adapter
 * hides it), moving over another cell moves the item there through the adapter, and letting go
 * puts it down. The adapter must be a DragGridBaseAdapter.
 */
public class DragGridView extends GridView {

    public interface DragGridBaseAdapter {
        /** Moves the item at oldPosition to newPosition. */
        void reorderItems(int oldPosition, int newPosition);

        /** Hides the item being dragged (-1 shows them all). */
        void setHideItem(int hidePosition);

        void deleteItem(int deletePosition);
    }

    /**
     * INVALID_POSITION while nothing is dragged; otherwise it is the cell the dragged item sits in
     * now.
     */
    private int mDragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a DragGridBaseAdapter the long press is not consumed, so no drag starts
                // and the cast in onTouchEvent is never reached.
                if (!(getAdapter() instanceof DragGridBaseAdapter)) {
                    return false;
                }
                mDragPosition = position;
                ((DragGridBaseAdapter) getAdapter()).setHideItem(position);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag running, the grid scrolls and clicks as usual.
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != mDragPosition) {
                    adapter.reorderItems(mDragPosition, position);
                    // The item now sits at position, so that cell is hidden. The next move is
                    // measured from there.
                    adapter.setHideItem(position);
                    mDragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel must end the drag too, or the item would stay hidden.
            case MotionEvent.ACTION_CANCEL:
                mDragPosition = INVALID_POSITION;
                adapter.setHideItem(-1);
                break;
        }
        // Every event is consumed while dragging, so the grid does not scroll under the finger.
        return true;
    }
}
