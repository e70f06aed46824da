/*
 * Robolectric tests for the framework's widgets, each of which builds its views on the application
 * context. A few helpers support them: items makes an ArrayAdapter over a growable list so tests
 * can add rows, exactly builds an exact measure spec, and touch makes a motion event. Most cases
 * measure or lay out a view by hand and then read back the resulting layout params, matrix values
 * or callbacks. Click and link callbacks are recorded in m_events.
 */
package com.jalsator.widget;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.text.*;
import android.text.style.URLSpan;
import android.view.*;
import android.view.View.MeasureSpec;
import android.widget.*;

import com.jalsator.text.FontRegistry;
import com.jalsator.text.method.CustomLinkMovementMethod;
import com.jalsator.widget.image.BottomCropScaleProcessor;
import com.zenritec.anything.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

/** The framework's widgets: grid rows, view stack, simple list, header/footer positions, view types and later changes, button style, pager fading edge, missing fonts, aspect ratio, link taps, bottom crop. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context m_context = RuntimeEnvironment.getApplication();
    private final List<String> m_events = new ArrayList<>();

    /**
     * Copies the items into an ArrayList because Arrays.asList is fixed-size and adapter.add must
     * be able to grow it.
     */
    private ArrayAdapter<String> items(String... p_items) {
        return new ArrayAdapter<>(m_context, android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList(p_items)));
    }

    private static int exactly(int p_size) { return MeasureSpec.makeMeasureSpec(p_size, MeasureSpec.EXACTLY); }

    @Test
    public void gridPutsItemsInRowsOfCells() {
        UIGrid grid = new UIGrid(m_context);
        grid.setOnItemClickListener((parent, view, position, id) -> m_events.add(position + "@" + id));
        grid.setNumColumns(2);
        grid.setHorizontalSpacing(10);
        grid.setAdapter(items("a", "b", "c", "d", "e"));
        // Five items in two columns make ceil(5 / 2) = 3 rows; the grid's own adapter serves rows,
        // not items. In 310 px, two 140 px cells plus three 10 px gaps (2·140 + 3·10 = 310) give
        // each cell a 10 px left margin.
        grid.measure(exactly(310), exactly(600));
        assertEquals(3, grid.getAdapter().getCount());
        LinearLayout row = (LinearLayout) grid.getAdapter().getView(2, null, grid);
        assertEquals(1, row.getChildCount());
        assertEquals(10, row.getPaddingTop());
        LinearLayout.LayoutParams cell = (LinearLayout.LayoutParams) row.getChildAt(0).getLayoutParams();
        assertEquals(140, cell.width);
        assertEquals(10, cell.leftMargin);
        assertEquals("e", ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getText().toString());
        // The click reports the item position 4 together with id 2, the index of its row.
        row.getChildAt(0).performClick();
        assertEquals(List.of("4@2"), m_events);

        grid.setNumColumns(UIGrid.AUTO_FIT);
        // Three columns would need 3·100 + 4·10 = 340 > 310, so two fit. The leftover 310 − 200 =
        // 110 over three gaps gives 36 after truncation.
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
        // Only the current view is a child. Moving past the end clamps, so to(9) on three views
        // lands on index 2.
        stack.to(0);
        stack.next();
        assertSame(views[1], stack.getChildAt(0));
        stack.to(9);
        assertEquals(2, stack.index());
        stack.prev();
        assertSame(views[1], stack.getChildAt(0));
        assertEquals(1, stack.getChildCount());
    }

    @Test
    public void simpleListClicksSelectsAndRedraws() {
        UISimpleList list = new UISimpleList(m_context);
        ArrayAdapter<String> adapter = items("a", "b", "c");
        list.setSelectable(true);
        list.setItemClickedHandler((l, v, position) -> m_events.add("click " + position));
        list.setItemSelectedHandler((l, v, position) -> m_events.add("select " + position));
        list.setAdapter(adapter);
        // The list's first child holds one row view per adapter item.
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        rows.getChildAt(1).performClick();
        rows.getChildAt(1).performClick();
        // The first click on a row reports both click and select. Clicking the already selected
        // row reports only the click.
        assertEquals(List.of("click 1", "select 1", "click 1"), m_events);
        adapter.add("d");
        // Adding to the adapter redraws the rows, and row 1 keeps its selection.
        assertEquals(4, rows.getChildCount());
        assertTrue(rows.getChildAt(1).isSelected() && !rows.getChildAt(3).isSelected());
    }

    @Test
    public void headerFooterAdapterMapsPositionsAroundTheWrappedItems() {
        ArrayAdapter<String> adapter = items("a", "b");
        HeaderFooterAdapter wrapper = new HeaderFooterAdapter(adapter);
        View footer = new View(m_context);
        wrapper.addHeader(new View(m_context), "H", false);
        wrapper.addFooter(footer, "F", true);
        // Position 0 is the header, 1 and 2 are the wrapped items, and 3 is the footer.
        assertEquals(Arrays.asList("H", "a", "b", "F"), Arrays.asList(wrapper.getItem(0), wrapper.getItem(1), wrapper.getItem(2), wrapper.getItem(3)));
        // The header was added with false, so position 0 is disabled.
        assertFalse(wrapper.isEnabled(0));
        // At position 2 the id comes from the wrapped adapter's item 1.
        assertEquals(1, wrapper.getItemId(2));
        assertSame(footer, wrapper.getView(3, null, null));
        adapter.add("c");
        // The wrapped adapter's change shows through: the count becomes 5 and the footer moves to
        // position 4.
        assertEquals(5, wrapper.getCount());
        assertEquals("F", wrapper.getItem(4));
    }

    @Test
    public void headersAndFootersAreNotRecycledAsItemRows() {
        HeaderFooterAdapter wrapper = new HeaderFooterAdapter(items("a"));
        wrapper.addHeader(new View(m_context), "H", false);
        wrapper.addFooter(new View(m_context), "F", false);
        // Fixed views report the header-or-footer type, so they are never passed to the wrapped
        // adapter as convert views. The item keeps its own type 0.
        assertEquals(Arrays.asList(AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER, 0, AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER),
                Arrays.asList(wrapper.getItemViewType(0), wrapper.getItemViewType(1), wrapper.getItemViewType(2)));
    }

    @Test
    public void aFontThatCannotBeLoadedIsRememberedAsMissing() {
        // Asking twice for a font file that does not exist returns null both times.
        assertNull(FontRegistry.get(m_context, "fonts/None.ttf"));
        assertNull(FontRegistry.get(m_context, "fonts/None.ttf"));
    }

    @Test
    public void layoutsKeepTheirAspectRatio() {
        UILinearLayout wide = new UILinearLayout(m_context);
        // The ratio is width over height: an exact width of 200 at ratio 2 gives a height of 100.
        wide.setAspectRatio(2);
        wide.measure(exactly(200), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(100, wide.getMeasuredHeight());
        UIRelativeLayout tall = new UIRelativeLayout(m_context);
        tall.setAspectRatio(0.5f);
        tall.setPadding(0, 10, 0, 10);
        tall.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), exactly(310));
        assertEquals(145, tall.getMeasuredWidth()); // (310 - 20 padding) * 0.5
    }

    /**
     * Down and up at the same point (5, 5), which falls on the first characters of the laid-out
     * link.
     */
    private static MotionEvent touch(int p_action) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), p_action, 5, 5, 0);
    }

    @Test
    public void linkTapsGoToTheHandlerAndImagesCropTheirBottom() {
        TextView text = new TextView(m_context);
        SpannableString link = new SpannableString("open the link");
        link.setSpan(new URLSpan("http://example.com/x"), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(link);
        // The movement method passes the tapped span's URL to the given handler.
        text.setMovementMethod(new CustomLinkMovementMethod(m_events::add));
        text.measure(exactly(400), exactly(100));
        // Layout first, so the text has line positions the touch can be matched against.
        text.layout(0, 0, 400, 100);
        text.onTouchEvent(touch(MotionEvent.ACTION_DOWN));
        text.onTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(List.of("http://example.com/x"), m_events);

        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(50);
        drawable.setIntrinsicHeight(25);
        ImageView image = new ImageView(m_context);
        image.setScaleType(ImageView.ScaleType.MATRIX);
        image.setImageDrawable(drawable);
        image.layout(0, 0, 100, 100);
        // A 50×25 drawable in a 100×100 view is scaled by the larger of 100 / 50 = 2 and 100 / 25
        // = 4, making it 200 wide. It is centred horizontally, so x shifts by (100 − 200) / 2 =
        // −50, and y stays 0, keeping the top edge.
        new BottomCropScaleProcessor().process(image);
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertEquals(4f, values[Matrix.MSCALE_Y], 0.001f);
        assertEquals(-50f, values[Matrix.MTRANS_X], 0.001f);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0.001f);
    }

    @Test
    public void headerFooterAdapterFollowsFixedViewsAndAdaptersSetLater() {
        HeaderFooterAdapter wrapper = new HeaderFooterAdapter(items("a"));
        View header = new View(m_context);
        wrapper.addHeader(header, "H", false);
        assertFalse(wrapper.areAllItemsEnabled());
        wrapper.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { m_events.add("changed"); }
        });
        // Removing a header notifies registered observers exactly once.
        wrapper.removeHeader(header);
        assertEquals(List.of("changed"), m_events);
        // A wrapper built empty can take its adapter later, and then exposes the ArrayAdapter's
        // filter.
        wrapper = new HeaderFooterAdapter();
        wrapper.setAdapter(items("b"));
        assertNotNull(wrapper.getFilter());
    }

    @Test
    public void simpleListDropsSelectionKeepsItsDisabledStateAndUnusedRowsOnRedraw() {
        UISimpleList list = new UISimpleList(m_context);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(m_context, android.R.layout.simple_list_item_1, new ArrayList<>(List.of("a", "b"))) {
            @Override public View getView(int p_position, View p_convertView, ViewGroup p_parent) {
                return super.getView(p_position, null, p_parent); // a new row each time
            }
        };
        list.setSelectable(true);
        list.setAdapter(adapter);
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        list.setSelectedIndex(1);
        // Turning selection off resets the index to −1 and unselects the row.
        list.setSelectable(false);
        assertEquals(-1, list.getSelectedIndex());
        assertFalse(rows.getChildAt(1).isSelected());
        list.setEnabled(false);
        adapter.add("c");
        // The rows are redrawn after the add, and both the old and the new rows stay disabled like
        // the list.
        assertEquals(3, rows.getChildCount());
        assertFalse(rows.getChildAt(0).isEnabled() || rows.getChildAt(2).isEnabled());
    }

    @Test
    public void buttonsKeepTheThemeLookAndPagersTheirFadingEdge() {
        assertNotNull(new UIButton(m_context).getBackground());
        // The fadingEdgeLength attribute is enough to turn on the pager's horizontal fading edge.
        UIViewPager pager = new UIViewPager(m_context, Robolectric.buildAttributeSet().addAttribute(R.attr.fadingEdgeLength, "12px").build());
        assertTrue(pager.isHorizontalFadingEdgeEnabled());
    }
}
