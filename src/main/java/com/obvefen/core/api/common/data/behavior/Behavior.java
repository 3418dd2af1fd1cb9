package com.obvefen.core.api.common.data.behavior;

import java.util.Map;

/**
 * Behavior interface.
 */
public interface Behavior
{
    /**
     * Type specifies types of behaviors.
     *
     */
    public enum BehaviorType
    {
        /**
         * Indicates a type that is not recognized.
         * {@link #text()} returns "unknown".
         */
        Unknown("unknown"),
        /**
         * Specifies composite behavior type.
         * {@link #text()} returns "composite".
         */
        Composite("composite"),
        /**
         * Specifies count behavior type.
         * {@link #text()} returns "count".
         */
        Count("count"),
        /**
         * Specifies unique behavior type.
         * {@link #text()} returns "unique".
         */
        Unique("unique");
        
        
        /** A human-readable representation of a type.  */
        private final String text;

        /**
         * BehaviorType constructor.
         *
         * @param text A human-readable representation of Behavior type.
         */
        private BehaviorType(final String text) {
            // getType matches input against this text, so changing a constant's text changes which
            // strings parse to it.
            this.text = text;
        }
        

        /**
         * Gives human-readable representation of a type.
         *
         * @return A human-readable representation of Behavior type.
         */
        String text() {
            // Package-private, so only code in this package can read the text.
            return text;
        }
        
        /**
         * Gets behavior type based on provided string name.
         *
         * @param name A string representation of Behavior type. Case is ignored.
         */
        public static BehaviorType getType(String name)
        {
            // Matching ignores case, so "COUNT" and "Count" both give Count. name must not be null
            // because equalsIgnoreCase is called on it.
            if (name.equalsIgnoreCase(Composite.text())) {
                return Composite;
            }
            else if (name.equalsIgnoreCase(Count.text())) {
                return Count;
            }
            else if (name.equalsIgnoreCase(Unique.text())){
                return Unique;
            }
            
            // Any string that matches none of the three names gives Unknown rather than an error.
            return Unknown;
        }
    };
    
    /**
     * Get behavior type.
     *
     * @return {@link BehaviorType} type.
     */
    public BehaviorType getType();

    /**
     * Get behavior's unique identifier.
     *
     * @return behavior's <i>unique identifier</i> assigned by server-side components.
     */
    public String getCampaignID();
    
    /**
     * Get behavior's extras data.
     *
     * @return behavior's <i>extras data</i> assigned by server-side components.
     */
    public Map<String, Object> getExtras();
}
