package com.obvefen.core.core.common.data.behavior;

import com.obvefen.core.api.common.data.behavior.ProgressBehavior;

import java.util.Map;

/**
 * A behavior that can be partly fulfilled: count and unique behaviors.
 */
public abstract class CoreProgressBehavior extends CoreBehavior implements ProgressBehavior {

    CoreProgressBehavior(final String behaviorName, final Map input) {
        super(behaviorName, input);
    }
}
