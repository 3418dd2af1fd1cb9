/*
 * Checks that CoreBehavior.makeMap turns a campaign ID and a Gson-parsed behaviors map into typed
 * Behavior objects keyed by event name. The fixture holds four entries whose type field asks for
 * count, unique, composite and streak. Only three come back, so the streak entry is left out.
 * Within the composite entry, the morning goal lands in group g1, while the night goal, which
 * names g2, does not.
 */
package com.obvefen.core.core.common.data.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obvefen.core.api.common.data.behavior.Behavior;
import com.obvefen.core.api.common.data.behavior.CompositeBehavior;
import com.obvefen.core.api.common.data.behavior.CountBehavior;
import com.obvefen.core.api.common.data.behavior.Goal;
import com.obvefen.core.api.common.data.behavior.UniqueBehavior;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class CoreBehaviorTest {
    /**
     * The type field resolves in lower case ("count") and in upper case ("UNIQUE"). Keys beyond
     * the known fields, such as badge, become extras.
     */
    private static final String BEHAVIORS = "{"
            + "\"cleanse\":{\"type\":\"count\",\"total_count\":5,\"current_count\":2,\"points\":10,\"badge\":\"gold\"},"
            + "\"spots\":{\"type\":\"UNIQUE\",\"total_count\":3,\"data\":[\"a\",\"b\"]},"
            + "\"routine\":{\"type\":\"composite\",\"number_groups\":1,"
            + "  \"groups\":{\"g1\":{\"number_goals\":2}},"
            + "  \"goals\":{\"morning\":{\"group_id\":\"g1\",\"required\":true,"
            + "                         \"progress\":{\"type\":\"count\",\"total_count\":7,\"current_count\":7}},"
            + "             \"night\":{\"group_id\":\"g2\"}}},"
            + "\"later\":{\"type\":\"streak\"}}";

    @Test
    public void buildsEachEntryByItsTypeForTheCampaign() {
        Map<String, Behavior> behaviors = CoreBehavior.makeMap("42", new Gson().fromJson(BEHAVIORS, Map.class));
        // Three, not four: no entry is built for the streak type.
        assertEquals(3, behaviors.size());

        CountBehavior count = (CountBehavior) behaviors.get("cleanse");
        assertEquals(Behavior.BehaviorType.Count, count.getType());
        assertEquals("42", count.getCampaignID());
        assertEquals(5, count.getTotalCount());
        assertEquals(2, count.getCurrentCount());
        assertEquals("cleanse", count.getEventName());
        // After type, the counts and points are read, only badge is left over, so extras holds
        // just that pair.
        assertEquals(Collections.singletonMap("badge", "gold"), count.getExtras());

        UniqueBehavior unique = (UniqueBehavior) behaviors.get("spots");
        assertEquals(Behavior.BehaviorType.Unique, unique.getType());
        // data lists two completed uniques out of a total_count of three.
        assertEquals(2, unique.getCompletedUniques().size());

        CompositeBehavior composite = (CompositeBehavior) behaviors.get("routine");
        assertEquals("42", composite.getCampaignID());
        Map<String, Goal> inGroup = composite.getGroups().get("g1").getGoals();
        assertEquals(Collections.singleton("morning"), inGroup.keySet());
        // getGoals with a group ID returns the same goals as that group object's own map.
        assertEquals(inGroup, composite.getGoals("g1"));
        assertEquals(7, ((CountBehavior) inGroup.get("morning").getProgress()).getCurrentCount());
        assertTrue(inGroup.get("morning").isRequired());
    }

    @Test
    public void noBehaviorsGiveAnEmptyMapThatCanBeUpdated() {
        Map<String, Behavior> behaviors = CoreBehavior.makeMap("42", null);
        assertTrue(behaviors.isEmpty());
        // Adding to the result must not throw, so the null input still yields a mutable map.
        behaviors.put("x", null);
    }
}
