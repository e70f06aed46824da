/*
 * Checks that four dialog classes built with the OK button group show a single button that posts
 * answer 0 and takes the dialog away. Each test starts the app, builds a dialog, registers
 * m_listener on it and reads it as the newest child of the activity's content view; answersOk
 * clicks its first button and inspects what the listener collected. Failures are gathered into one
 * string, so a single run names every dialog that fails.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.zenritec.anything.events.GenericAlertEvent;
import com.zenritec.anything.ui.dialog.UIContentFullDialog;
import com.zenritec.anything.ui.dialog.UIGenericDialog;
import com.zenritec.anything.ui.dialog.UIOfflineSaveDialog;
import com.zenritec.anything.ui.dialog.UIDeleteContentDialog;
import com.zenritec.anything.ui.dialog.constants.AlertButtonGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The alert dialogs laid over the app's content view: their button groups. */
@RunWith(RobolectricTestRunner.class)
public class AlertDialogsTest {

    AppRun run;
    /**
     * Answer types heard by m_listener, in arrival order; answersOk clears it after each dialog.
     */
    List<Integer> m_answers = new ArrayList<>();
    Object m_listener = new Object() {
        @Subscribe
        public void onAnswer(GenericAlertEvent p_event) {
            m_answers.add(p_event.type);
        }
    };

    /** A new process for the next test: the statics start over before its Application is made. */
    @After
    public void freshProcess() throws ReflectiveOperationException {
        AppRun.freshProcess();
    }

    @Test
    public void theOkGroupShowsOneButtonThatAnswersOk() {
        run = AppRun.start();
        // Collects the names of failing dialogs; it stays empty only if all four pass.
        String wrong = "";
        UIGenericDialog generic = new UIGenericDialog("Uh-oh.", "Try something else.", AlertButtonGroup.OK);
        generic.registerListener(m_listener);
        wrong += answersOk("generic");
        UIOfflineSaveDialog save = new UIOfflineSaveDialog(AlertButtonGroup.OK);
        save.registerListener(m_listener);
        wrong += answersOk("offline save");
        UIContentFullDialog full = new UIContentFullDialog(AlertButtonGroup.OK);
        full.registerListener(m_listener);
        wrong += answersOk("content full");
        UIDeleteContentDialog delete = new UIDeleteContentDialog(AlertButtonGroup.OK);
        delete.registerListener(m_listener);
        wrong += answersOk("delete");

        assertEquals("", wrong);
    }

    ViewGroup root() {
        return run.activity.findViewById(android.R.id.content);
    }

    /**
     * The last child is the top one, the dialog most recently laid over the content.
     */
    View newest() {
        return root().getChildAt(root().getChildCount() - 1);
    }

    /** "" if the newest dialog shows no second button and its one button answers OK (0), else the name. */
    String answersOk(String p_name) {
        View dialog = newest();
        // isShown is false when the view or any ancestor is hidden, so a hidden wrapper counts as
        // no second button.
        boolean one = !dialog.findViewById(R.id.fl_button1).isShown();
        dialog.findViewById(R.id.ui_button0).performClick();
        // Exactly one answer, 0, and the dialog detached from its parent after the click.
        boolean ok = m_answers.equals(List.of(0)) && dialog.getParent() == null;
        // Cleared so the next dialog is judged only on its own answers.
        m_answers.clear();
        return one && ok ? "" : p_name + "; ";
    }
}
