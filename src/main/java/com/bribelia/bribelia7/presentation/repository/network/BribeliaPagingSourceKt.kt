package com.bribelia.bribelia7.presentation.repository.network
