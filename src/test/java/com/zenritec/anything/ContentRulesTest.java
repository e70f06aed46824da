/*
 * Checks these rules on objects built directly instead of through the screens: a requirements
 * predicate from a decoded config and a supported-feature list, a content item and a filter list
 * decoded from JSON, and filter events posted on the app's bus. Two tests get a Model from
 * LikesOfflineRun.model(), and the last one subscribes to EventManager.bus, which freshProcess
 * replaces after each test.
 */
package com.zenritec.anything;

import static org.junit.Assert.*;

import com.squareup.otto.Subscribe;
import com.zenritec.anything.config.decoders.RequirementsDecoder;
import com.zenritec.anything.data.Content;
import com.zenritec.anything.events.EventManager;
import com.zenritec.anything.events.FilterChangedEvent;
import com.zenritec.anything.events.FilterEvent;
import com.zenritec.anything.events.OfflineChangedEvent;
import com.zenritec.anything.requirements.RequirementsPredicate;
import com.zenritec.anything.services.decoders.ContentJSONDecoder;
import com.zenritec.anything.services.decoders.FilterContentListJsonDecoder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the start, content and filter screens rest on: the config's requirements, the backend's items and filter list, filter events. */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {

    /** A new process for the next test: the statics start over before its Application is made. */
    @After
    public void freshProcess() throws ReflectiveOperationException {
        AppRun.freshProcess();
    }

    /**
     * Only contentType is set; every other field keeps its default.
     */
    Content item(String p_type) {
        Content item = new Content();
        item.contentType = p_type;
        return item;
    }

    @Test
    public void requirementsOfAnyCaseAreReadAndOnlySupportedOnesPassTheirPredicate() throws Exception {
        // The supported feature is "camera"; the config gives "Camera" for SELFIE and "nfc" for
        // GAME.
        RequirementsPredicate predicate = new RequirementsPredicate(new String[] {"camera"},
                new RequirementsDecoder().decode(new JSONObject("{\"Camera\":[\"SELFIE\"],\"nfc\":[\"GAME\"]}")));

        // SELFIE passes although the key is "Camera", so the case of the key doesn't matter; GAME
        // fails because nfc isn't supported.
        assertTrue(predicate.test(item("SELFIE")));
        assertFalse(predicate.test(item("GAME")));
        // Adding a check for camera that always fails makes SELFIE fail too, so an added check
        // that fails blocks the item.
        assertFalse(predicate.add("camera", p_content -> false).test(item("SELFIE")));
    }

    @Test
    public void anHttpsItemKeepsItsURLAndAnEmptyTranslationGivesNoNames() throws Throwable {
        Content item = new ContentJSONDecoder().decode(new JSONObject(
                "{\"contentURL\":\"https://cdn.example/zip/c001\",\"contentCardURL\":\"https://cdn.example/img/c001.png\"}"));
        assertEquals("https://cdn.example/zip/c001", item.contentURL);

        Model model = LikesOfflineRun.model();
        // A translations array holding one empty object yields an empty map, not an entry without
        // names.
        model.verifyFilterContentList(new FilterContentListJsonDecoder().decode(new JSONObject("{\"cards\":[],\"properties\":[],\"translations\":[{}]}")));
        assertTrue(model.getTranslationsHashMap().isEmpty());
    }

    @Test
    public void anAddedFilterIsAnnouncedAsAFilterChange() {
        // Called before the post so that whatever turns a FilterEvent into a FilterChangedEvent is
        // in place; the returned model isn't needed.
        LikesOfflineRun.model();
        List<Class<?>> heard = new ArrayList<>();
        // OfflineChangedEvent is heard too, so the assertion shows an added filter leads to a
        // filter change and nothing else.
        EventManager.bus.register(new Object() {
            @Subscribe public void onFilter(FilterChangedEvent p_event) { heard.add(p_event.getClass()); }
            @Subscribe public void onOffline(OfflineChangedEvent p_event) { heard.add(p_event.getClass()); }
        });

        EventManager.bus.post(new FilterEvent("Show A", true));
        assertEquals(List.of(FilterChangedEvent.class), heard);
    }
}
