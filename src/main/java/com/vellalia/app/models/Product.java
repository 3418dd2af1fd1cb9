package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

@DatabaseTable(tableName = "products")
public class Product implements Serializable {
    @SerializedName("uid")
    @DatabaseField(columnName = "uid", id = true)
    private String UID;

    @SerializedName("title")
    @DatabaseField(columnName = "title")
    private String title;

    /**
     * The JSON key and column "content" map onto the description field.
     */
    @SerializedName("content")
    @DatabaseField(columnName = "content")
    private String description;

    /**
     * Held in cents; getFormattedPrice divides by 100 to show dollars.
     */
    @SerializedName("price")
    @DatabaseField(columnName = "price")
    private Integer price;

    @SerializedName("rating")
    @DatabaseField(columnName = "rating")
    private Integer rating;

    @SerializedName("comment_count")
    @DatabaseField(columnName = "comment_count")
    private Integer commentCount;

    @SerializedName("image_url")
    @DatabaseField(columnName = "image_url")
    private String imageURL;

    @SerializedName("click_url")
    @DatabaseField(columnName = "click_url")
    private String clickURL;

    /**
     * Retrieves a product for the given id from the database, or null if no Item was found with the given id.
     *
     * @param UID Id of the Item to retrieve.
     * @return Retrieved Item, or null if no Item was found with the given id.
     */
    public static Product findByUID(String UID) {
        Product product = null;
        try {
            // Null when no product has this UID or the query throws.
            product = DatabaseHelper.getInstance().getById(Product.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return product;
    }

    /**
     * Query the database and retrieve all Items.
     *
     * @return A List containing all Items, or an empty list if no Items exist.
     */
    public static List<Product> getAll() {
        List<Product> products = null;
        try {
            products = DatabaseHelper.getInstance().getAll(Product.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Never null. Failures also return an empty list.
        return products != null ? products : new ArrayList<Product>();
    }


    /**
     * Creates a new Item in the database if no Item exist with the same id, otherwise it updates the existing Item.
     *
     * @param product Item to create or update.
     */
    public static void createOrUpdate(Product product) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(product);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needed by ORMLite, which builds rows through a no-arg constructor.
     */
    public Product() {
    }

    public Product(String UID, String title, String description, Integer price, Integer rating, Integer commentCount, String imageURL, String clickURL) {
        this.UID = UID;
        this.title = title;
        this.description = description;
        this.price = price;
        this.rating = rating;
        this.commentCount = commentCount;
        this.imageURL = imageURL;
        this.clickURL = clickURL;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    /**
     * Formats cents as dollars with two decimals, e.g. 1999 gives "$19.99" and 5 gives "$0.05".
     * The decimal separator follows the default locale, so some locales show "$19,99". Requires a
     * non-null price.
     */
    public String getFormattedPrice() {
        return String.format(Locale.getDefault(), "$%.02f", Double.valueOf(this.getPrice()) / 100);
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getClickURL() {
        return clickURL;
    }

    public void setClickURL(String clickURL) {
        this.clickURL = clickURL;
    }

    @Override
    public boolean equals(Object other) {
        // Equality ignores every field but the UID.
        return other instanceof Product && Objects.equals(getUID(), ((Product) other).getUID());
    }

    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }
}
