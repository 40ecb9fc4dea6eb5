package com.welsarex.tv.data.remote.dto

/**
 * Body of a GraphQL POST: the query text and its variables, serialized by Gson as they are.
 */
data class GraphQLRequest(
    val variables: Map<String, Any>,
    val query: String
)
