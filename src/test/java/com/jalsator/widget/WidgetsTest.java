package com.jalsator.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsator.text.method.CustomLinkMovementMethod;
import com.jalsator.widget.image.BottomCropScaleProcessor;
import com.jalsator.widget.image.CircleBitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The framework's widgets: grid rows, view stack, simple list, header/footer positions, aspect ratio, touch gates, link taps, image crops. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    private final Context m_context = RuntimeEnvironment.getApplication();

    private ArrayAdapter<String> items(String... p_items) {
        return new ArrayAdapter<>(m_context, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(p_items)));
    }

    private static int exactly(int p_size) { return MeasureSpec.makeMeasureSpec(p_size, MeasureSpec.EXACTLY); }

    @Test
    public void gridPutsItemsInRowsOfCells() {
        UIGrid grid = new UIGrid(m_context);
        List<String> clicks = new ArrayList<>();
        grid.setOnItemClickListener((parent, view, position, id) -> clicks.add(position + "@" + id));
        grid.setNumColumns(2);
        grid.setHorizontalSpacing(10);
        grid.setAdapter(items("a", "b", "c", "d", "e"));
        grid.measure(exactly(310), exactly(600));

        assertEquals(3, grid.getAdapter().getCount());
        LinearLayout row = (LinearLayout) grid.getAdapter().getView(2, null, grid);
        assertEquals(1, row.getChildCount());
        assertEquals(10, row.getPaddingTop());
        LinearLayout.LayoutParams cell = (LinearLayout.LayoutParams) row.getChildAt(0).getLayoutParams();
        assertEquals(140, cell.width);
        assertEquals(10, cell.leftMargin);
        assertEquals("e", ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getText().toString());
        row.getChildAt(0).performClick();
        assertEquals(List.of("4@2"), clicks);

        grid.setNumColumns(UIGrid.AUTO_FIT);
        grid.setColumnWidth(100);
        row = (LinearLayout) grid.getAdapter().getView(0, null, grid);
        assertEquals(2, row.getChildCount());
        assertEquals(36, ((LinearLayout.LayoutParams) row.getChildAt(1).getLayoutParams()).leftMargin);
    }

    @Test
    public void viewStackShowsOneViewAndStaysWithinItsViews() {
        UIViewStack stack = new UIViewStack(m_context);
        View[] views = {new View(m_context), new View(m_context), new View(m_context)};
        for (View view : views)
            stack.add(view);
        stack.to(0);
        stack.next();
        assertEquals(1, stack.getChildCount());
        assertSame(views[1], stack.getChildAt(0));

        stack.to(9);
        assertEquals(2, stack.index());
        assertSame(views[2], stack.getChildAt(0));
        stack.prev();
        assertSame(views[1], stack.getChildAt(0));
        assertEquals(1, stack.getChildCount());
    }

    @Test
    public void simpleListClicksSelectsAndRedraws() {
        UISimpleList list = new UISimpleList(m_context);
        ArrayAdapter<String> adapter = items("a", "b", "c");
        List<String> events = new ArrayList<>();
        list.setSelectable(true);
        list.setItemClickedHandler((l, v, position) -> events.add("click " + position));
        list.setItemSelectedHandler((l, v, position) -> events.add("select " + position));
        list.setAdapter(adapter);

        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        rows.getChildAt(1).performClick();
        rows.getChildAt(1).performClick();
        assertEquals(List.of("click 1", "select 1", "click 1"), events);
        assertTrue(rows.getChildAt(1).isSelected());

        adapter.add("d");
        assertEquals(4, rows.getChildCount());
        assertTrue(rows.getChildAt(1).isSelected() && !rows.getChildAt(3).isSelected());
    }

    @Test
    public void headerFooterAdapterMapsPositionsAroundTheWrappedItems() {
        ArrayAdapter<String> adapter = items("a", "b");
        HeaderFooterAdapter wrapper = new HeaderFooterAdapter(adapter);
        View header = new View(m_context), footer = new View(m_context);
        wrapper.addHeader(header, "H", false);
        wrapper.addFooter(footer, "F", true);
        int[] changes = {0};
        wrapper.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override public void onChanged() { changes[0]++; }
        });

        assertEquals(4, wrapper.getCount());
        assertEquals(Arrays.asList("H", "a", "b", "F"), Arrays.asList(wrapper.getItem(0), wrapper.getItem(1), wrapper.getItem(2), wrapper.getItem(3)));
        assertFalse(wrapper.isEnabled(0));
        assertTrue(wrapper.isEnabled(3));
        assertEquals(-1, wrapper.getItemId(0));
        assertEquals(1, wrapper.getItemId(2));
        assertSame(header, wrapper.getView(0, null, null));
        assertSame(footer, wrapper.getView(3, null, null));

        adapter.add("c");
        assertEquals(1, changes[0]);
        assertEquals("F", wrapper.getItem(4));
    }

    @Test
    public void layoutsKeepTheirAspectRatio() {
        UILinearLayout wide = new UILinearLayout(m_context);
        wide.setAspectRatio(2);
        wide.measure(exactly(200), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(100, wide.getMeasuredHeight());

        UIRelativeLayout tall = new UIRelativeLayout(m_context);
        tall.setAspectRatio(0.5f);
        tall.setPadding(0, 10, 0, 10);
        tall.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), exactly(310));
        assertEquals(145, tall.getMeasuredWidth()); // (310 - 20 padding) * 0.5
    }

    private static MotionEvent touch(int p_action, float p_x, float p_y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), p_action, p_x, p_y, 0);
    }

    @Test
    public void touchGatesAndLinkTaps() {
        UISlidingPane pane = new UISlidingPane(m_context);
        pane.setSwipeValidator(event -> false);
        assertFalse(pane.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5)));

        UIViewPager pager = new UIViewPager(m_context);
        pager.setEnabled(false);
        assertFalse(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5)));
        assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5)));

        List<String> urls = new ArrayList<>();
        TextView text = new TextView(m_context);
        SpannableString link = new SpannableString("open the link");
        link.setSpan(new URLSpan("http://example.com/x"), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(link);
        text.setMovementMethod(new CustomLinkMovementMethod(urls::add));
        text.measure(exactly(400), exactly(100));
        text.layout(0, 0, 400, 100);
        text.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        assertTrue(urls.isEmpty());
        text.onTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        assertEquals(List.of("http://example.com/x"), urls);
    }

    private static ImageView image(int p_width, int p_height) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(p_width);
        drawable.setIntrinsicHeight(p_height);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageDrawable(drawable);
        view.layout(0, 0, 100, 100);
        return view;
    }

    @Test
    public void imageCropsAndCircles() {
        ImageView wide = image(200, 100);
        new BottomCropScaleProcessor().process(wide);
        float[] values = new float[9];
        wide.getImageMatrix().getValues(values);
        assertEquals(1f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(-50f, values[Matrix.MTRANS_X], 0.001f);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0.001f);

        ImageView narrow = image(50, 25);
        new BottomCropScaleProcessor().process(narrow);
        narrow.getImageMatrix().getValues(values);
        assertEquals(4f, values[Matrix.MSCALE_Y], 0.001f);
        assertEquals(-50f, values[Matrix.MTRANS_X], 0.001f);

        Bitmap circle = new CircleBitmapFactory(Color.RED).getBitmap(m_context, 20, 20);
        assertEquals(Color.RED, circle.getPixel(10, 10));
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
    }
}
