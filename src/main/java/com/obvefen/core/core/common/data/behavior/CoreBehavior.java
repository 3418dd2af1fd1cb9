package com.obvefen.core.core.common.data.behavior;

import com.obvefen.core.api.common.data.behavior.Behavior;

import java.util.HashMap;
import java.util.Map;

/**
 * A behavior of a campaign, built from the server's map. The map's "type" picks the kind: count,
 * unique or composite.
 */
public abstract class CoreBehavior implements Behavior {

    /** The key under which the behavior came, e.g. the event it counts. */
    final String name;
    private final BehaviorType _type;
    private String _campaignID;
    /** What the server sent beyond the known keys; set by each subclass once it read its keys. */
    Map<String, Object> extras;

    CoreBehavior(final String behaviorName, final Map input) {
        this.name = behaviorName;
        this._type = typeOf(input.remove("type"));
    }

    private static BehaviorType typeOf(Object type) {
        return type instanceof String ? BehaviorType.getType((String) type) : BehaviorType.Unknown;
    }

    /**
     * Builds one behavior per entry of {name: {"type": .., ...}}, each stamped with the campaign
     * id. Entries of an unknown type are left out. The map returned can be changed.
     */
    public static Map<String, Behavior> makeMap(String campaignID, Map behaviors) {
        Map<String, Behavior> result = new HashMap<>();
        if (behaviors != null) {
            for (Object item : behaviors.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                CoreBehavior behavior = make(String.valueOf(entry.getKey()), entry.getValue());
                if (behavior != null) {
                    behavior._campaignID = campaignID;
                    result.put(behavior.name, behavior);
                }
            }
        }
        return result;
    }

    /** The behavior for the entry's type, or null when the entry is not a map of a known type. */
    static CoreBehavior make(String name, Object input) {
        if (!(input instanceof Map)) {
            return null;
        }
        Map map = (Map) input;
        switch (typeOf(map.get("type"))) {
            case Count:
                return new CoreCountBehavior(name, map);
            case Unique:
                return new CoreUniqueBehavior(name, map);
            case Composite:
                return new CoreCompositeBehavior(name, map);
            default:
                return null;
        }
    }

    @Override
    public BehaviorType getType() {
        return _type;
    }

    @Override
    public String getCampaignID() {
        return _campaignID;
    }

    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }
}
