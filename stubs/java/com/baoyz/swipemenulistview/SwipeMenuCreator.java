// Stand-in for baoyz's SwipeMenuListView library (com.baoyz.swipemenulistview, not served by Maven
// Central): fills the menu that a swipe reveals on each row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
