/*
 * Media attached to an offer: its category, URI, content kind, and the IDs of the media and of its
 * offer.
 */
package com.obvefen.offer.api.data.user;

import com.obvefen.offer.api.data.OffersResponse;

public interface OfferMedia extends OffersResponse {
    String getCategoryID();
    String getCategoryName();
    String getURI();
    ContentType getContentType();
    String getOfferMediaID();
    String getOfferID();

    public enum ContentType {
        Unknown(0, "Unknown"),
        Image(1, "Image"),
        Video(2, "Video"),
        Audio(4, "Audio"),
        WebLink(5, "WebLink"),
        ;

        private final int _numericRepresentation;
        private final String _title;
        ContentType(int inNumericRep, String inTitle) {
            _numericRepresentation = inNumericRep;
            _title = inTitle;
        }

        /**
         * Maps a numeric code to a kind through an explicit switch: 1 gives Image, 2 Video, 4
         * Audio and 5 WebLink. Any other value, including 0 and 3, gives Unknown, never null.
         */
        public static ContentType get(int inNumericRep) {
            switch(inNumericRep) {
                case 1:
                    return Image;
                case 2:
                    return Video;
                case 4:
                    return Audio;
                case 5:
                    return WebLink;
                default:
                    return Unknown;
            }
        }
    }
}
