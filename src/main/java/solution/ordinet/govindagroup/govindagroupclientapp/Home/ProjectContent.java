/*
 * Holds one project's fields as plain mutable strings, stored exactly as set, with no validation
 * or conversion. ProjectAdapter interprets them when binding. pro_price must parse as a number,
 * the pro_show_price value "1" turns the price on, pro_no_item may hold a count and an
 * availability separated by a comma, and each of the four area fields is shown only when
 * non-empty. Fields start as null. The adapter calls methods on every field it reads except size
 * and type, so those fields must be set before binding, while a null size or type simply prints as
 * "null".
 */
package solution.ordinet.govindagroup.govindagroupclientapp.Home;

public class ProjectContent {

    /**
     * Compared with "1" by equals, so it must be non-null.
     */
    private String pro_show_price;
    /**
     * Either a plain count, or a count and an availability separated by a comma, as in "40,12".
     */
    private String pro_no_item;
    private String pro_plot;
    private String pro_carpet;
    private String pro_built_up;
    private String pro_super_built_up;
    /**
     * The number of characters picks the unit. For example, "8500000" has seven characters and
     * shows as 85.00 Lac, and a value of ten or more characters shows no amount.
     */
    private String pro_price;
    private String pro_size;
    private String pro_type;
    private String pro_cat;
    private String pro_id;
    private String id;
    private String pro_post_date;

    public String get_id() {
        return id;
    }

    public void set_id(String id) {
        this.id = id;
    }

    public String get_pro_id() {
        return pro_id;
    }

    public void set_pro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String get_pro_cat() {
        return pro_cat;
    }

    public void set_pro_cat(String pro_cat) {
        this.pro_cat = pro_cat;
    }

    public String get_pro_type() {
        return pro_type;
    }

    public void set_pro_type(String pro_type) {
        this.pro_type = pro_type;
    }

    public String get_pro_size() {
        return pro_size;
    }

    public void set_pro_size(String pro_size) {
        this.pro_size = pro_size;
    }

    public String get_pro_price() {
        return pro_price;
    }

    public void set_pro_price(String pro_price) {
        this.pro_price = pro_price;
    }

    public String get_pro_super_built_up() {
        return pro_super_built_up;
    }

    public void set_pro_super_built_up(String pro_super_built_up) {
        this.pro_super_built_up = pro_super_built_up;
    }

    public String get_pro_built_up() {
        return pro_built_up;
    }

    public void set_pro_built_up(String pro_built_up) {
        this.pro_built_up = pro_built_up;
    }

    public String get_pro_carpet() {
        return pro_carpet;
    }

    public void set_pro_carpet(String pro_carpet) {
        this.pro_carpet = pro_carpet;
    }

    public String get_pro_plot() {
        return pro_plot;
    }

    public void set_pro_plot(String pro_plot) {
        this.pro_plot = pro_plot;
    }

    public String get_pro_no_item() {
        return pro_no_item;
    }

    public void set_pro_no_item(String pro_no_item) {
        this.pro_no_item = pro_no_item;
    }

    public String get_pro_post_date() {
        return pro_post_date;
    }

    public void set_pro_post_date(String pro_post_date) {
        this.pro_post_date = pro_post_date;
    }

    public String get_pro_show_price() {
        return pro_show_price;
    }

    public void set_pro_show_price(String pro_show_price) {
        this.pro_show_price = pro_show_price;
    }

}
