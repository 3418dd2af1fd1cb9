/*
 * Request kinds that tag each rewards HTTP call so the reply handler can tell which request it
 * belongs to.
 */
package com.obvefen.reward.core;

import com.obvefen.core.net.processor.RequestProcessor;

/**
 * @exclude
 * Reward request kinds
 */
public class RewardsControllerConstants {


    public enum Reward_Kinds implements RequestProcessor.KINDS {
        FETCH_ORDER,
        ORDER_REWARD,

        FETCH_SKILL,
        SKILL_ANSWER,
        FETCH_OFFER,
    }
}
