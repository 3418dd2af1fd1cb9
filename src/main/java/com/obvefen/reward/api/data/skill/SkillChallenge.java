/*
 * Result of answering a skill question, with its ID, question and status.
 */
package com.obvefen.reward.api.data.skill;

public interface SkillChallenge {
  public String getID();
  public SkillQuestion getQuestion();
  public String getStatus();
}
