/*
 * Serializable contract for a list response that holds Entity items and its paging result.
 */
package com.melvodor.base;

import com.melvodor.http.bean.page.CommonPaperPage;

import java.io.Serializable;
import java.util.List;

public interface ListEntity<T extends Entity> extends Serializable {

    CommonPaperPage getResult();


    List<T> getList();
    
}
