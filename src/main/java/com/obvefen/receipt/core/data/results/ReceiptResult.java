/*
 * Reads a response map into a single image validation, a list of them, or both, with each entry
 * converted by CoreImageValidation.make. make() returns null for a null map. getImageValidations
 * always returns a new ArrayList, which is empty when the map had no list.
 */
package com.obvefen.receipt.core.data.results;

import com.obvefen.receipt.api.data.ImageValidation;
import com.obvefen.receipt.core.data.CoreImageValidation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ReceiptResult {
    Map<String, Object> data;
    private CoreImageValidation image_validation;
    private List<CoreImageValidation> image_validations;
    @SuppressWarnings("UnusedDeclaration")
    private Map extra;

    private ReceiptResult(Map map) {
        if ( map.containsKey("image_validation") ) {
            this.image_validation = CoreImageValidation.make((Map) map.get("image_validation"));
            final Map final_map = map;
            // The caller's map is wrapped in an unmodifiable view, not copied, so removing
            // "image_validations" below also shows through extra. extra is set only when
            // "image_validation" is present.
            extra = Collections.unmodifiableMap(final_map);
        }

        if ( map.containsKey("image_validations") ) {
            this.image_validations = new LinkedList<CoreImageValidation>();
            // The list is removed from the caller's map, and a value that is not a List throws
            // ClassCastException.
            List<Map> maps = (List<Map>)map.remove("image_validations");
            for ( Map image_validation: maps ) {
                this.image_validations.add(CoreImageValidation.make(image_validation));
            }
        }
    }

    public List<? extends ImageValidation> getImageValidations() {
        // Each call returns a new copy, so editing it leaves this result unchanged.
        return image_validations != null? new ArrayList<ImageValidation>(image_validations): new ArrayList<ImageValidation>();
    }

    public ImageValidation getImageValidation() {
        return image_validation;
    }

    public static ReceiptResult make(Map map) {
        return map == null? null: new ReceiptResult(map);
    }
}
