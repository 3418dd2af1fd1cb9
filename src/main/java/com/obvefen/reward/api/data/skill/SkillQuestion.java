/*
 * Skill question text together with the ID used when answering it.
 */
package com.obvefen.reward.api.data.skill;

public interface SkillQuestion {
  public String getID();
  public String getQuestion();
}
