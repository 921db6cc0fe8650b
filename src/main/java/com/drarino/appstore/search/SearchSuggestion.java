/*
 * Hot-keyword suggestion copied from a SearchHint. The constructor copies colour, id, word, type
 * and product id through the setters. SearchFragment reads the label and colour to draw a tag.
 * SearchItemClickListener switches on the type, where 1 runs a search and 2 opens the product
 * detail by productId.
 */
package com.drarino.appstore.search;

import com.drarino.appstore.model.SearchHint;

public class SearchSuggestion {

    private int type;
    private long id;
    private String label;
    private String color;
    private long productId;

    public SearchSuggestion(SearchHint hint){
        setColor(hint.getColor());
        setId(hint.getId());
        // The hint's word becomes the label shown on the tag and used as the search text.
        setLabel(hint.getWord());
        setType(hint.getType());
        setProductId(hint.getProductId());
    }


    public String getColor() {
        return color;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public long getProductId() {
        return productId;
    }
}
