package com.obvefen.receipt.core.data;

import com.obvefen.core.util.Log;
import com.obvefen.receipt.api.data.ImageValidation;
import com.obvefen.receipt.api.data.Receipt;
import com.obvefen.receipt.api.data.ReceiptResult;
import com.obvefen.receipt.core.data.requests.ImageValidationRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CoreReceipt extends CoreImageValidation implements Receipt {

    static private final String TAG = "ObveFen.CReceipt";

    /**
     * Shares the source's lists and maps through the shallow copy constructor.
     */
    private CoreReceipt(CoreImageValidation civ) {
        super(civ);
    }

    /**
     * Returns null instead of throwing on any failure. For example, a null civ throws inside the
     * copy constructor, which is logged here.
     */
    public static CoreReceipt upCast(CoreImageValidation civ) {
        CoreReceipt newVersion = null;
        try {
            newVersion = new CoreReceipt(civ);
        }
        catch(Exception e) {
            Log.e(TAG, "Exception: " + e);
        }
        catch (Throwable t) {
            Log.e(TAG, "Throwable: " + t);
        }

        return newVersion;
    }
    public enum ReceiptStatusType {VALID, PENDING, INVALID}

    public CoreReceipt(ImageValidationRequest.Builder request) {
        super(request);
    }

    @Override
    public String getCreatedTime() {
        return created_at;
    }

    @Override
    public String getUpdatedTime() {
        return updated_at;
    }

    @Override
    public String getReceiptDate() {
        return receipt_date;
    }

    @Override
    public String getStoreName() {
        return store_name;
    }

    /**
     * Returns the invalid code.
     * @return the code when status is INVALID, otherwise null.
     */
    @Override
    public String getInvalidCode() {
        // Returns the code only when the status text is "rejected" or "invalid", and null
        // otherwise.
        return this.convertStringToReceiptStatusType(status) == ImageValidation.ReceiptStatus.INVALID ? invalid_code : null;
    }

    /**
     * Returns with the list set with parsed results from server if set.
     * @return a list of results.
     */
    @Override
    public List<ReceiptResult> getResults() {
        // Returns a new list each call, so changes by callers don't affect this receipt. The
        // elements are still shared.
        return results != null ? new ArrayList<>(results) : new ArrayList<ReceiptResult>();
    }

    /**
     * Copies the values of all fields declared by the class of from into the same-named fields of to.
     * @param from source object
     * @param to target object
     * @param <T1> source type
     * @param <T2> target type
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static <T1, T2>  void copy(T1 from, T2 to) throws IllegalAccessException, NoSuchFieldException {
        // Uses runtime classes and only fields declared directly on from's class, not inherited
        // ones. Each must exist by name on to's class, or NoSuchFieldException is thrown.
        // Inaccessible fields throw IllegalAccessException.
        Class<?> fromClass = from.getClass();
        Class<?> toClass = to.getClass();
        for ( Field f : fromClass.getDeclaredFields() ){
            Field toField = toClass.getDeclaredField(f.getName());
            toField.set(to, f.get(from));
        }
    }

    /**
     * Returns the reason of the rejection.
     * Only valid when status of Receipt is INVALID, otherwise returns null.
     * @return a string.
     */
    @Override
    public String getInvalidReason() {
        return this.convertStringToReceiptStatusType(status) == ImageValidation.ReceiptStatus.INVALID ? invalid_reason : null;
    }

}
