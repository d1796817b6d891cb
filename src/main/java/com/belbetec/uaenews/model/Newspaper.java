/*
 * Holds one newspaper's ID, name and URL, plus favoriteStatus and count fields that the
 * constructor leaves at 0 and that have getters but no setters.
 */
package com.belbetec.uaenews.model;

public class Newspaper {

  public Integer id;
  public String name;
  public String url;
  public int favoriteStatus;
  public int count;

  public Newspaper(Integer id, String name, String url) {
    this.id = id;
    this.name = name;
    this.url = url;
  }

  public int getCount() {
    return count;
  }

  public int getFavoriteStatus() {
    return favoriteStatus;
  }

  public Integer getID() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getUrl() {
    return url;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setUrl(String url) {
    this.url = url;
  }

}
